// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** One hit: its type, the entity responsible and the entity that touched the victim. */
public class DamageSource {
    private final DamageType type;
    private final @Nullable Entity causingEntity, directEntity;
    private final @Nullable Vec3 position;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }
    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.position = position;
    }
    public DamageSource(DamageType type) { this(type, null, null); }

    public DamageType type() { return type; }
    public String getMsgId() { return type.msgId(); }
    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    public @Nullable Entity getEntity() { return causingEntity; }
    public @Nullable Entity getDirectEntity() { return directEntity; }
    public boolean isDirect() { return causingEntity == directEntity; }
    public @Nullable Vec3 getSourcePosition() { return position != null ? position : directEntity != null ? directEntity.position() : null; }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + type.msgId();
        // Unlike the host, this stub ignores the victim's kill credit when no entity is set, and
        // it never uses the .item key for a named held item.
        Entity by = causingEntity != null ? causingEntity : directEntity;
        return by == null ? Component.translatable(key, killed.getDisplayName())
                : Component.translatable(key + ".player", killed.getDisplayName(), by.getDisplayName());
    }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
