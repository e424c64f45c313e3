/*
 * Zastepstwo (stand-in) akcelerometru telefonu z JSR-256: MicroEmulator go nie ma.
 */
package javax.microedition.sensor;

/**
 * Odczyty jednego kanalu czujnika
 */
public interface Data {

    /**
     * @return wartosci kanalu
     */
    double[] getDoubleValues();
}
