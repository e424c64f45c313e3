import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorManager;

/**
 * Inicjuje sensor akcelerometru i dostarcza odczyt paska kolby
 */
public final class AccelerationListener implements DataListener {
    private FlaskCanvas canvas;
    private static double lastAcceleration = 0;

    /**
     * Inicjalizuje polaczenie z sensorem
     * @param canvas kanwa na ktorej rysowana jest kolba
     */
    public AccelerationListener(FlaskCanvas canvas) {
        this.canvas = canvas;
        try {
            // Only the first sensor reported for "acceleration" is used; an empty result throws
            // here and is caught below, leaving no listener attached.
            String url = (SensorManager.findSensors("acceleration", null)[0])
                    .getUrl();

            sensorConnection = (SensorConnection) Connector.open(url);
            // oddelegowywuje nasluchiwanie na nowe dane
            sensorConnection.setDataListener(this, 1);
        } catch (Exception ex) {
            System.out.print("nie udało się zainicjować połączenia "+
            		ex.getMessage());
        }
    }

    private SensorConnection sensorConnection = null;

    /**
     * Zamyka polaczenie z sensorem, by odczyty nie trafialy juz do tej kanwy
     */
    public final void close() {
        try {
            if (sensorConnection != null) {
                sensorConnection.close();
            }
        } catch (IOException ex) {
            System.out.print("nie udało się zamknąć połączenia "+
            		ex.getMessage());
        }
    }

    /**
     * Dostarcza dane akcelerometru. Jeśli wykryto ruch poziomy to ustawia
     * pasek na odpowiedniej pozycji
     */
    public final void dataReceived(final SensorConnection sensor, final Data[] data,
            final boolean isDataLost) {
        // Reads the first value of the second channel in the batch, so the sensor must deliver at
        // least two channels or this throws.
        lastAcceleration =
                data[1].getDoubleValues()[0];

        // Readings beyond 9.0 in either direction count as a sharp horizontal jerk and snap the
        // bar to one end as an absolute position.
        if (lastAcceleration > 9.0) {
            canvas.setBarPosition(
                    canvas.new UIConstants().flaskPinCockMinY, true);
        }

        // The opposite jerk pulls the bar to the cocked end, which can cock the gun through
        // setBarPosition.
        if (lastAcceleration < -9.0) {
            canvas.setBarPosition(
                    canvas.new UIConstants().flaskPinCockMaxY, true);
        }
    }
}
