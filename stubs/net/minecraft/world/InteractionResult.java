// Stand-in for Minecraft's InteractionResult: the outcome of a use or interaction.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success();
    Success CONSUME = new Success();
    Pass PASS = new Pass();

    final class Success implements InteractionResult {}
    final class Pass implements InteractionResult {}
}
