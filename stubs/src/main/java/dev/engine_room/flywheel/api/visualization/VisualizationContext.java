// Stand-in for Flywheel's VisualizationContext: handed to visual factories (no GPU state here).
package dev.engine_room.flywheel.api.visualization;

public interface VisualizationContext {}
