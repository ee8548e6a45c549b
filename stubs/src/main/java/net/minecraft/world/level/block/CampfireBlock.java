// Stand-in for Minecraft's CampfireBlock: campfires (LIT, SIGNAL_FIRE, WATERLOGGED, FACING).
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

public class CampfireBlock extends BaseEntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    /**
     * Ignores spawnParticles and fireDamage, which Minecraft's CampfireBlock keeps for particles
     * and contact damage.
     */
    public CampfireBlock(boolean spawnParticles, int fireDamage, BlockBehaviour.Properties p) { super(p); registerDefaultState(defaultBlockState().setValue(LIT, true)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LIT, SIGNAL_FIRE, WATERLOGGED, HORIZONTAL_FACING); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new CampfireBlockEntity(pos, state); }
}
