/*
 * Zastepstwo (stand-in) akcelerometru telefonu z JSR-256: MicroEmulator go nie ma.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

/**
 * Polaczenie z czujnikiem
 */
public interface SensorConnection extends Connection {

    /**
     * Ustawia odbiorce nowych odczytow
     * @param listener odbiorca
     * @param bufferSize liczba odczytow w paczce
     */
    void setDataListener(DataListener listener, int bufferSize);
}
