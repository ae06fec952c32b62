// Stand-in for Minecraft's FoodProperties: nutrition and saturation of a food.
package net.minecraft.world.food;

/**
 * Unlike Minecraft's record, there is no canAlwaysEat component.
 */
public record FoodProperties(int nutrition, float saturation) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int n) { nutrition = n; return this; }
        public Builder saturationModifier(float s) { saturationModifier = s; return this; }
        public FoodProperties build() { return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0f); }
    }
}
