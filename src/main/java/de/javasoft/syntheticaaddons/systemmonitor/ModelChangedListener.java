/*
 * Receives ModelChangedEvents, which SystemMonitorModel delivers according to their event type.
 */
package de.javasoft.syntheticaaddons.systemmonitor;

import java.util.EventListener;

public interface ModelChangedListener extends EventListener {

  public void modelChanged(ModelChangedEvent<?> event);

}
