// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable shape and light hooks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    /**
     * The properties are dropped, so hardness, resistance, sound and tool needs have no effect,
     * unlike Minecraft, which keeps them.
     */
    protected BlockBehaviour(Properties properties) { }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }
    public VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getShape(state, level, pos, context); }
    /**
     * Always 15; Minecraft lets light through blocks that are not solid full cubes.
     */
    public int getLightDampening(BlockState state) { return 15; }
    public boolean propagatesSkylightDown(BlockState state) { return false; }

    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean requiresCorrectTool, occludes = true;
        SoundType sound = SoundType.STONE;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = resistance; return this; }
        public Properties strength(float s) { return strength(s, s); }
        public Properties sound(SoundType s) { sound = s; return this; }
        public Properties requiresCorrectToolForDrops() { requiresCorrectTool = true; return this; }
        public Properties noOcclusion() { occludes = false; return this; }
        public Properties hasPostProcess(StatePredicate p) { return this; }
        public Properties emissiveRendering(StatePredicate p) { return this; }
        public Properties isRedstoneConductor(StatePredicate p) { return this; }
    }
}
