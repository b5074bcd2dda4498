// Stand-in for the host (Minecraft 1.20.1), not its real code: a chat text with a style and appended parts; toString marks the styled parts, as in [red]text[/red].
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String text) {
        this.text = text;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(out::append);
        if (style == null) return out.toString();
        String name = style.name().toLowerCase(Locale.ROOT);
        return "[" + name + "]" + out + "[/" + name + "]";
    }
}
