/*
 * Zastepstwo (stand-in) akcelerometru telefonu z JSR-256: MicroEmulator go nie ma.
 * Connector.open w MicroEmulatorze obsluguje adresy "sensor:" ta klasa.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

/**
 * Akcelerometr o kanalach axis_x, axis_y, axis_z w m/s2. Kazdy wiersz "x y z"
 * ze standardowego wejscia to jeden odczyt dla kazdego otwartego polaczenia.
 */
public class Connection implements ClosedConnection, SensorConnection, Runnable {
    private static final Vector connections = new Vector();
    private static Thread reader;
    private DataListener listener;

    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    /**
     * bufferSize is ignored and each Data holds one value, unlike JSR-256, which delivers
     * bufferSize values per channel.
     */
    public void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
        synchronized (connections) {
            connections.addElement(this);
            if (reader == null) {
                reader = new Thread(this);
                reader.setDaemon(true);
                reader.start();
            }
        }
    }

    public void close() {
        connections.removeElement(this);
    }

    /**
     * Czyta wiersze wejscia do jego konca i rozsyla odczyty
     */
    public void run() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = in.readLine()) != null;) {
                Data[] data = parse(line);
                if (data == null) {
                    System.err.println("akcelerometr: oczekiwano \"x y z\", pominieto: " + line);
                    continue;
                }
                Object[] open = connections.toArray();
                for (int i = 0; i < open.length; i++) {
                    Connection sensor = (Connection) open[i];
                    try {
                        sensor.listener.dataReceived(sensor, data, false);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return odczyty trzech kanalow albo null, gdy wiersz nie jest trzema liczbami
     */
    private static Data[] parse(String line) {
        String[] values = line.trim().split("\\s+");
        if (values.length != 3) {
            return null;
        }
        Data[] data = new Data[3];
        try {
            for (int i = 0; i < 3; i++) {
                final double value = Double.parseDouble(values[i]);
                data[i] = new Data() {
                    public double[] getDoubleValues() {
                        return new double[] {value};
                    }
                };
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return data;
    }
}
