// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A status effect; its attribute modifiers scale with the amplifier while it is active. */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    /**
     * This is a list, so adding the same attribute twice keeps both entries; the host keys
     * modifiers by attribute, so a second add replaces the first.
     */
    private final List<Entry> modifiers = new ArrayList<>();

    private record Entry(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {}

    public MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Entry(attribute, id, amount, operation));
        return this;
    }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        for (Entry e : modifiers) {
            AttributeInstance instance = map.getInstance(e.attribute());
            if (instance != null) instance.addOrUpdateTransientModifier(new AttributeModifier(e.id(), e.amount() * (amplifier + 1), e.operation()));
        }
    }

    public void removeAttributeModifiers(AttributeMap map) {
        for (Entry e : modifiers) {
            AttributeInstance instance = map.getInstance(e.attribute());
            if (instance != null) instance.removeModifier(e.id());
        }
    }
}
