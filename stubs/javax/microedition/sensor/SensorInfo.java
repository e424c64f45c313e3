/*
 * Zastepstwo (stand-in) akcelerometru telefonu z JSR-256: MicroEmulator go nie ma.
 */
package javax.microedition.sensor;

/**
 * Opis czujnika
 */
public interface SensorInfo {

    /**
     * @return adres URL do Connector.open
     */
    String getUrl();
}
