// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * Each id is the field name with underscores and no registry entry, while Minecraft registers
     * each sound under a dotted id such as block.anvil.land, so these ids do not match the game's.
     */
    private static SoundEvent of(String id) { return new SoundEvent(Identifier.withDefaultNamespace(id)); }

    /**
     * Holder.direct wraps an unregistered value, while Minecraft's fields of this kind are
     * registry references.
     */
    private static Holder<SoundEvent> holder(String id) { return Holder.direct(of(id)); }

    public static final SoundEvent AMBIENT_UNDERWATER_LOOP = of("ambient_underwater_loop");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("amethyst_block_chime");
    public static final SoundEvent ANVIL_LAND = of("anvil_land");
    public static final SoundEvent ANVIL_PLACE = of("anvil_place");
    public static final SoundEvent ANVIL_USE = of("anvil_use");
    public static final SoundEvent ARROW_SHOOT = of("arrow_shoot");
    public static final SoundEvent BEACON_ACTIVATE = of("beacon_activate");
    public static final SoundEvent BEACON_AMBIENT = of("beacon_ambient");
    public static final SoundEvent BEACON_DEACTIVATE = of("beacon_deactivate");
    public static final SoundEvent BEACON_POWER_SELECT = of("beacon_power_select");
    public static final SoundEvent BELL_RESONATE = of("bell_resonate");
    public static final SoundEvent BLAZE_SHOOT = of("blaze_shoot");
    public static final SoundEvent CHAIN_BREAK = of("chain_break");
    public static final SoundEvent CONDUIT_ATTACK_TARGET = of("conduit_attack_target");
    public static final SoundEvent CONDUIT_DEACTIVATE = of("conduit_deactivate");
    public static final SoundEvent ELDER_GUARDIAN_CURSE = of("elder_guardian_curse");
    public static final SoundEvent ENDERMAN_TELEPORT = of("enderman_teleport");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("ender_dragon_growl");
    public static final SoundEvent EVOKER_CAST_SPELL = of("evoker_cast_spell");
    public static final SoundEvent EVOKER_PREPARE_SUMMON = of("evoker_prepare_summon");
    public static final SoundEvent FIRECHARGE_USE = of("firecharge_use");
    public static final SoundEvent FIRE_AMBIENT = of("fire_ambient");
    public static final SoundEvent FIRE_EXTINGUISH = of("fire_extinguish");
    public static final SoundEvent FLINTANDSTEEL_USE = of("flintandsteel_use");
    public static final SoundEvent GHAST_SHOOT = of("ghast_shoot");
    public static final SoundEvent GHAST_WARN = of("ghast_warn");
    public static final SoundEvent GLASS_BREAK = of("glass_break");
    public static final SoundEvent ILLUSIONER_CAST_SPELL = of("illusioner_cast_spell");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = of("illusioner_mirror_move");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("lightning_bolt_impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("lightning_bolt_thunder");
    public static final SoundEvent PHANTOM_AMBIENT = of("phantom_ambient");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("player_attack_sweep");
    public static final SoundEvent PLAYER_LEVELUP = of("player_levelup");
    public static final SoundEvent RAVAGER_ROAR = of("ravager_roar");
    public static final SoundEvent SCULK_CATALYST_BLOOM = of("sculk_catalyst_bloom");
    public static final SoundEvent SNOWBALL_THROW = of("snowball_throw");
    public static final SoundEvent TOTEM_USE = of("totem_use");
    public static final SoundEvent TRIPWIRE_CLICK_ON = of("tripwire_click_on");
    public static final SoundEvent VILLAGER_NO = of("villager_no");
    public static final SoundEvent VILLAGER_YES = of("villager_yes");
    public static final SoundEvent WARDEN_AMBIENT = of("warden_ambient");
    public static final SoundEvent WARDEN_DEATH = of("warden_death");
    public static final SoundEvent WARDEN_HEARTBEAT = of("warden_heartbeat");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("warden_sonic_boom");
    public static final SoundEvent WITCH_AMBIENT = of("witch_ambient");
    public static final SoundEvent WITCH_HURT = of("witch_hurt");
    public static final SoundEvent WITHER_DEATH = of("wither_death");
    public static final SoundEvent WITHER_SPAWN = of("wither_spawn");
    public static final Holder<SoundEvent> GENERIC_DRINK = holder("generic_drink");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = holder("generic_explode");
    public static final Holder<SoundEvent> ITEM_BREAK = holder("item_break");
    public static final Holder<SoundEvent> NOTE_BLOCK_BANJO = holder("note_block_banjo");
    public static final Holder<SoundEvent> NOTE_BLOCK_BASEDRUM = holder("note_block_basedrum");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = holder("note_block_bell");
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = holder("note_block_chime");
    public static final Holder<SoundEvent> NOTE_BLOCK_FLUTE = holder("note_block_flute");
    public static final Holder<SoundEvent> RAID_HORN = holder("raid_horn");
    public static final Holder<SoundEvent> SOUL_ESCAPE = holder("soul_escape");
    public static final Holder<SoundEvent> TRIDENT_THROW = holder("trident_throw");
    public static final Holder<SoundEvent> TRIDENT_THUNDER = holder("trident_thunder");
}
