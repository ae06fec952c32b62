// Stand-in for Minecraft's Consumable: how long an item takes to eat or drink.
package net.minecraft.world.item.component;

public record Consumable(float consumeSeconds, boolean drink) {
    public static Builder builder() { return new Builder(); }

    public int consumeTicks() { return (int) (consumeSeconds * 20); }

    public static class Builder {
        private float seconds = 1.6f;

        public Builder consumeSeconds(float s) { seconds = s; return this; }
        public Consumable build() { return new Consumable(seconds, false); }
    }
}
