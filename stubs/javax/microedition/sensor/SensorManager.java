/*
 * Zastepstwo (stand-in) akcelerometru telefonu z JSR-256: MicroEmulator go nie ma.
 */
package javax.microedition.sensor;

/**
 * Wyszukuje czujniki telefonu; jedynym jest akcelerometr
 */
public class SensorManager {

    /**
     * Zwraca czujniki mierzace dana wielkosc
     * @param quantity wielkosc, np. "acceleration"
     * @param contextType rodzaj kontekstu, pomijany
     * @return jeden akcelerometr albo pusta tablica
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        // contextType is ignored, unlike JSR-256, which matches it.
        if (!"acceleration".equals(quantity)) {
            return new SensorInfo[0];
        }
        return new SensorInfo[] {new SensorInfo() {
            public String getUrl() {
                return "sensor:acceleration";
            }
        }};
    }
}
