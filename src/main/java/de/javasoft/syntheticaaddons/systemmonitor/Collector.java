/*
 * A sampled measurement: a current reading and the maximum used to scale it.
 */
package de.javasoft.syntheticaaddons.systemmonitor;

public interface Collector {

	public double getValue();

	public double getMaxValue();

}
