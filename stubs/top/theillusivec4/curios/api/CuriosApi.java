// Stand-in for Curios' CuriosApi: each wearer's curio slots.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, Handler> HANDLERS = new WeakHashMap<>();

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Any entity gets a handler here; Curios instead returns empty for entities without a
        // curio inventory.
        return Optional.of(HANDLERS.computeIfAbsent(entity, e -> new Handler()));
    }

    private static final class Handler implements ICuriosItemHandler {
        private final List<ItemStack> worn = new ArrayList<>();

        @Override public boolean isEquipped(Predicate<ItemStack> filter) { return worn.stream().anyMatch(s -> !s.isEmpty() && filter.test(s)); }
        @Override public void equip(ItemStack stack) { worn.add(stack); }
    }
}
