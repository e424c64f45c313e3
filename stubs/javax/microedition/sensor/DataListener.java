/*
 * Zastepstwo (stand-in) akcelerometru telefonu z JSR-256: MicroEmulator go nie ma.
 */
package javax.microedition.sensor;

/**
 * Odbiorca odczytow czujnika
 */
public interface DataListener {

    /**
     * Dostarcza odczyty, po jednym Data na kanal
     * @param sensor polaczenie z czujnikiem
     * @param data odczyty kanalow
     * @param isDataLost czy odczyty przepadly
     */
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
