// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "attachment_types"));

    /** Registered attachment types by id (filled when RegisterEvent fires). */
    public static final Map<Identifier, AttachmentType<?>> ATTACHMENT_TYPE_IDS = new LinkedHashMap<>();

    /** The id an attachment type was registered under, or null. */
    public static Identifier attachmentId(AttachmentType<?> type) {
        for (Map.Entry<Identifier, AttachmentType<?>> e : ATTACHMENT_TYPE_IDS.entrySet()) {
            if (e.getValue() == type) return e.getKey();
        }
        return null;
    }
}
