// Stand-in for Create 6's LargeWaterWheelBlock (create:large_water_wheel): only its identity is used here.
package com.simibubi.create.content.kinetics.waterwheel;

import com.simibubi.create.content.kinetics.base.KineticBlock;

public class LargeWaterWheelBlock extends KineticBlock {
    public LargeWaterWheelBlock(Properties properties) {
        super(properties);
    }
}
