// Stand-in for Minecraft's Block: a block kind with its states.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(b);
        stateDefinition = b.create();
        defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public BlockState rotate(BlockState state, Rotation rotation) { return state; }
    public BlockState mirror(BlockState state, Mirror mirror) { return state; }

    /** The block entity a placed state carries, if any. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    protected Function<BlockState, VoxelShape> getShapeForEachState(Function<BlockState, VoxelShape> f) {
        Map<BlockState, VoxelShape> m = new HashMap<>();
        for (BlockState s : stateDefinition.getPossibleStates()) m.put(s, f.apply(s));
        return m::get;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    @Override public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, net.minecraft.world.item.Items.AIR); }

    @Override
    public String toString() {
        // Gives the bare id, or the class name when unregistered, while Minecraft's Block prints
        // Block{id}.
        Identifier id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}
