package com.dordefen.client.hud;

import com.dordefen.DordeFen;
import com.dordefen.client.data.DordeFenSnapshot;
import com.dordefen.client.data.ColonyDataReader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Colony dashboard HUD: one scaled frame texture for the whole panel,
 * 5 tab icons down the right column, and a parchment area that the tab
 * text is drawn inside. Each tab has its own active/inactive icon and
 * its own scroll position.
 */
@OnlyIn(Dist.CLIENT)
public final class DordeFenHud {

    private static boolean visible = false;
    
    // When true, shows the startup instruction screen instead of tab data
    private static boolean showingCover = true;
    
    // Current tab index (0..4)
    private static int tab = 0;

    /**
     * User-controllable size multipliers. Default 1.0 = the fully
     * auto-scaled layout based on screen size.
     *   panel: 0.5 .. 1.3
     *   font:  0.6 .. 2.0
     * Persisted to client config via saveSizePrefs(). Adjusted in real time
     * by the =/- keys (panel) and [/] keys (font), reset with \.
     */
    private static float panelSizeMultiplier = 1.0F;
    private static float fontSizeMultiplier = 1.0F;
    /** Whether the size prefs file has been loaded from disk yet. */
    private static boolean sizePrefsLoaded = false;
    /** How much each adjust-key press changes a multiplier. */
    private static final float SIZE_STEP = 0.1F;
    /** Lower/upper bounds for multipliers. */
    private static final float MIN_PANEL_MULTIPLIER = 0.5F;
    private static final float MAX_PANEL_MULTIPLIER = 1.3F;
    private static final float MIN_FONT_MULTIPLIER = 0.6F;
    private static final float MAX_FONT_MULTIPLIER = 2.0F;

    // Per-tab scroll state — preserved when the player switches tabs.
    private static final int TAB_COUNT = 5;
    private static final int[] TAB_SCROLL = new int[TAB_COUNT];

    // Tab indices (top-to-bottom order on the right column):
    //   0 = Builders, 1 = Requests, 2 = Health, 3 = Deaths, 4 = Statistics
    private static final int TAB_BUILDERS = 0;
    private static final int TAB_REQUESTS = 1;
    private static final int TAB_HEALTH = 2;
    private static final int TAB_DEATHS = 3;
    private static final int TAB_STATISTICS = 4;

    @SuppressWarnings("unused")
    private static final String[] TAB_NAMES = {
            "Builders", "Requests", "Health", "Deaths", "Statistics"
    };

    // ---- Original (unscaled) layout ----
    // Texture is 1122 × 1402 px and gets drawn scaled to panelScreenW/H.
    private static final int BG_W = 1122, BG_H = 1402;

    // Tab icon size and centers in source-texture pixels. X is the
    // midline of the right column; Y steps down one icon per tab.
    private static final int   TAB_ICON_ORIG_SIZE = 65;
    private static final int   TAB_CENTER_X_ORIG = 993;
    private static final int[] TAB_CENTER_Y_ORIG = { 304, 453, 604, 763, 915 };

    // Parchment rectangle on the left side of the panel, in source pixels.
    private static final int   PANEL_X_ORIG = 166;
    private static final int   PANEL_Y_ORIG = 242;
    private static final int   PANEL_W_ORIG = 765;
    private static final int   PANEL_H_ORIG = 880;

    // Inset (source px) between the parchment's outer edge and where the
    // tab text begins. This produces a thick "border" on all four sides.
    private static final int PARCHMENT_INSET_ORIG = 10;

    // ---- Layout (auto-scaling) ----
    //
    // We scale the entire panel to fit inside MAX_SCREEN_HEIGHT_FRACTION of
    // the screen height and MAX_SCREEN_WIDTH_FRACTION of the screen width,
    // capped at BASE_SCALE and floored at MIN_PANEL_SCALE.
    private static final float BASE_SCALE = 0.42F;
    private static final float MAX_SCREEN_HEIGHT_FRACTION = 0.72F;
    private static final float MAX_SCREEN_WIDTH_FRACTION  = 0.55F;
    private static final float MIN_PANEL_SCALE = 0.28F;
    /**
     * Lowest panel scale used when the player shrinks the panel via the
     * =/- keys. Allows full auto-shrink at panelSizeMultiplier=0.5 even
     * on small windows where MIN_PANEL_SCALE would otherwise gate it.
     */
    private static final float ABSOLUTE_MIN_PANEL_SCALE = 0.1F;
    /**
     * X/Y is the top-left corner of the frame in GUI pixels. Every other position is offset from
     * it.
     */
    private static final int X = 5, Y = 5;
    // Gap in GUI pixels between the parchment's edge and the tab text.
    private static final int PAD = 8;
    /**
     * Chosen so TEXT_SCALE gives 8 px lines: 0.45 * 17.777779 ≈ 8.
     */
    private static final float LINE_H_PER_TEXT_SCALE = 17.777779F;
    
    // Cover screen lines are more spaced out for readability
    private static final float COVER_GAP_RATIO = 1.25F; // 25% more space between lines

    private static final float TEXT_SCALE = 0.45F;
    private static final float MIN_TEXT_SCALE = 0.4F;
    /**
     * Final-safety floor — any auto/manual text scale falls at or above
     * this value.  Lets the font-size keys shrink text well below the
     * MIN_TEXT_SCALE auto-floor for players who want tiny text.
     */
    private static final float ABSOLUTE_MIN_TEXT_SCALE = 0.2F;
    private static final float MAX_TEXT_SCALE = 1.0F;

    // ---- Colours ----
    // Foreground text colours match the muted palette of the parchment.
    private static final int C_TITLE  = 0xFF000000;   // black
    private static final int C_TEXT   = 0xFF000000;   // black
    private static final int C_MUTED  = 0xFF3A2C1C;   // dark brown
    private static final int C_RED    = 0xFF701010; // dark red alert
    private static final int C_GREEN  = 0xFF1A4A1A;   // dark green
    private static final int C_DIM    = 0xFF4A3C2C;   // dim brown
    // Cover screen colours are light, drawn over the dark frame.
    private static final int C_COVER_TITLE = 0xFFF0D9A0;
    private static final int C_COVER_TEXT  = 0xFFE8DCC8;
    private static final int C_COVER_DIM   = 0xFFB0A080;

    private static final ResourceLocation BG_TEXTURE = rl("background.png");
    private static final ResourceLocation PARCHMENT_TEXTURE = rl("parchment.png");

    // Tab icon sets — 5 inactive, 5 active, optional alerts for two tabs.
    private static final ResourceLocation[] ICON_INACTIVE = new ResourceLocation[TAB_COUNT];
    private static final ResourceLocation[] ICON_ACTIVE   = new ResourceLocation[TAB_COUNT];
    private static final ResourceLocation[] ICON_ALERT_INACTIVE = new ResourceLocation[TAB_COUNT];
    private static final ResourceLocation[] ICON_ALERT_ACTIVE   = new ResourceLocation[TAB_COUNT];

    static {
        // Alert textures exist only for Requests and Health. The other alert slots stay null, and
        // render tests for that null before using them.
        ICON_INACTIVE[TAB_BUILDERS] = rl("tab_builders_inactive.png");
        ICON_ACTIVE[TAB_BUILDERS] = rl("tab_builders_active.png");
        ICON_INACTIVE[TAB_REQUESTS] = rl("tab_requests_inactive.png");
        ICON_ACTIVE[TAB_REQUESTS] = rl("tab_requests_active.png");
        ICON_ALERT_INACTIVE[TAB_REQUESTS] = rl("tab_requests_alert_inactive.png");
        ICON_ALERT_ACTIVE[TAB_REQUESTS] = rl("tab_requests_alert_active.png");
        ICON_INACTIVE[TAB_HEALTH] = rl("tab_health_inactive.png");
        ICON_ACTIVE[TAB_HEALTH] = rl("tab_health_active.png");
        ICON_ALERT_INACTIVE[TAB_HEALTH] = rl("tab_health_alert_inactive.png");
        ICON_ALERT_ACTIVE[TAB_HEALTH] = rl("tab_health_alert_active.png");
        ICON_INACTIVE[TAB_DEATHS] = rl("tab_deaths_inactive.png");
        ICON_ACTIVE[TAB_DEATHS] = rl("tab_deaths_active.png");
        ICON_INACTIVE[TAB_STATISTICS] = rl("tab_citizens_inactive.png");
        ICON_ACTIVE[TAB_STATISTICS] = rl("tab_citizens_active.png");
    }

    private DordeFenHud() {}

    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(DordeFen.MOD_ID, "textures/gui/" + path);
    }

    private static java.nio.file.Path sizePrefsPath() {
        return FMLPaths.CONFIGDIR.get().resolve("dordefen_client.properties");
    }

    /**
     * Marked loaded before reading, so a missing or unreadable file is tried once per session, not
     * on every rendered frame.
     */
    private static void loadSizePrefsIfNeeded() {
        if (sizePrefsLoaded) return;
        sizePrefsLoaded = true;
        try {
            java.nio.file.Path path = sizePrefsPath();
            if (!java.nio.file.Files.exists(path)) return;
            java.util.Properties props = new java.util.Properties();
            try (java.io.InputStream in = java.nio.file.Files.newInputStream(path)) {
                props.load(in);
            }
            // Values are used as stored, without the key-press bounds. If this parse succeeds and
            // the next one throws, the panel value stays set and the font value keeps its default.
            panelSizeMultiplier = Float.parseFloat(props.getProperty("panelSizeMultiplier", "1.0"));
            fontSizeMultiplier  = Float.parseFloat(props.getProperty("fontSizeMultiplier", "1.0"));
        } catch (Exception ignored) {
            // Bad / unreadable prefs file — fall back to defaults silently.
        }
    }

    /**
     * Rewrites the whole file on every size key press. Any I/O error is dropped and the in-memory
     * values stay in effect.
     */
    private static void saveSizePrefs() {
        try {
            java.util.Properties props = new java.util.Properties();
            props.setProperty("panelSizeMultiplier", String.valueOf(panelSizeMultiplier));
            props.setProperty("fontSizeMultiplier",  String.valueOf(fontSizeMultiplier));
            java.nio.file.Path path = sizePrefsPath();
            java.nio.file.Files.createDirectories(path.getParent());
            try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(path)) {
                props.store(out, "Colony Dashboard size preferences");
            }
        } catch (Exception ignored) {
            // Persistence is best-effort.
        }
    }

    /**
     * Draws a string at (x, y) scaled by textScale via the PoseStack.
     * This is the ONLY way scaled text is rendered in this HUD, so every
     * text draw goes through it.
     */
    private static void drawText(GuiGraphics g, Font font, String text, int x, int y,
                                 int color, float textScale) {
        // Translate before scale, so (x, y) is in unscaled GUI pixels and only the glyphs shrink.
        // The push/pop pair keeps the shared pose balanced for later draws.
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(textScale, textScale, 1f);
        g.drawString(font, text, 0, 0, color, false);
        g.pose().popPose();
    }

    private static int textWidth(Font font, String text, float textScale) {
        // Width in GUI pixels at this scale, rounded. For example, a 100 px string at 0.45 is 45.
        return Math.round(font.width(text) * textScale);
    }

    /** Public read-only access for the key input handler / mouse scroll hook. */
    public static boolean isVisible() { return visible; }

    public static void toggle() {
        // Opening always shows the cover again. The selected tab is kept across close and reopen.
        visible = !visible;
        // Show cover screen when opening the panel
        if (visible) {
            showingCover = true;
        }
        // Reset every tab to scroll-to-top on close so each reopen
        // starts from row 0.
        if (!visible) {
            // Zeroing on close means scroll only persists across tab switches while the panel
            // stays open.
            java.util.Arrays.fill(TAB_SCROLL, 0);
        }
    }

    /** Cycles to the next tab. Wraps around.
     *  Any key press dismisses the cover screen first. */
    public static void nextTab() {
        if (!visible) {
            return;
        }
        // The first key press after opening only dismisses the cover; it does not also change the
        // tab.
        if (showingCover) {
            showingCover = false;
            return;
        }
        tab = (tab + 1) % TAB_COUNT;
    }

    /** Cycles to the previous tab. Any key press dismisses the cover screen first. */
    public static void prevTab() {
        if (!visible) {
            return;
        }
        if (showingCover) {
            showingCover = false;
            return;
        }
        // Adding TAB_COUNT keeps the operand non-negative, because Java's % can return a negative
        // value. Tab 0 goes to (0 - 1 + 5) % 5 = 4.
        tab = (tab - 1 + TAB_COUNT) % TAB_COUNT;
    }

    /** Scrolls the current tab's content down by one row. */
    public static void scrollDown() {
        if (!visible) return;
        if (showingCover) {
            showingCover = false;
            return;
        }
        // No upper bound here; render clamps this back to the last scroll position for the current
        // row count.
        TAB_SCROLL[tab]++;
    }

    /** Scrolls the current tab's content up by one row. */
    public static void scrollUp() {
        if (!visible) return;
        if (showingCover) {
            showingCover = false;
            return;
        }
        if (TAB_SCROLL[tab] > 0) TAB_SCROLL[tab]--;
    }

    // ---- Size customization ----

    public static void increasePanelSize() {
        // Capped so repeated presses stop at the bound. Float steps can land slightly off a tenth,
        // such as 1.2000001.
        panelSizeMultiplier = Math.min(MAX_PANEL_MULTIPLIER, panelSizeMultiplier + SIZE_STEP);
        saveSizePrefs();
    }

    public static void decreasePanelSize() {
        panelSizeMultiplier = Math.max(MIN_PANEL_MULTIPLIER, panelSizeMultiplier - SIZE_STEP);
        saveSizePrefs();
    }

    public static void increaseFontSize() {
        fontSizeMultiplier = Math.min(MAX_FONT_MULTIPLIER, fontSizeMultiplier + SIZE_STEP);
        saveSizePrefs();
    }

    public static void decreaseFontSize() {
        fontSizeMultiplier = Math.max(MIN_FONT_MULTIPLIER, fontSizeMultiplier - SIZE_STEP);
        saveSizePrefs();
    }

    public static void resetSize() {
        panelSizeMultiplier = 1.0F;
        fontSizeMultiplier  = 1.0F;
        saveSizePrefs();
    }

    // ---- Render ----

    public static void render(GuiGraphics g, Font font) {
        loadSizePrefsIfNeeded();
        // Read every frame, before the cover check, because the cover also shows snapshot fields.
        DordeFenSnapshot snap = ColonyDataReader.read();

        // Pick the lines for the active tab.
        List<String> lines = switch (tab) {
            case TAB_BUILDERS   -> snap.builderLines();
            case TAB_REQUESTS   -> snap.requestLines();
            case TAB_HEALTH     -> snap.healthLines();
            case TAB_DEATHS     -> snap.deathLines();
            case TAB_STATISTICS -> snap.statisticsLines();
            // The wrap arithmetic keeps tab in 0..4, so this arm only completes the switch.
            default -> List.of();
        };

        Minecraft mc = Minecraft.getInstance();
        // GUI-scaled size, so the whole layout below is in GUI pixels, not window pixels.
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        // ---- Auto-scale to screen ----
        // Compute the largest scale at which the panel still fits inside
        // both MAX_SCREEN_HEIGHT_FRACTION of the screen height AND
        // MAX_SCREEN_WIDTH_FRACTION of the screen width, then clamp to
        // [MIN_PANEL_SCALE, BASE_SCALE].
        float maxScaleByHeight
                = screenH * MAX_SCREEN_HEIGHT_FRACTION / BG_H;
        // Example at 1920×1080 GUI: by height 1080*0.72/1402 ≈ 0.555, by width 1920*0.55/1122 ≈
        // 0.941. The smaller is 0.555, which BASE_SCALE caps to 0.42.
        float maxScaleByWidth
                = screenW * MAX_SCREEN_WIDTH_FRACTION  / BG_W;
        float hardMaxScale = Math.min(maxScaleByHeight, maxScaleByWidth);
        // The floor takes priority over fitting. At 480×270 the fit is about 0.139, but scale
        // becomes 0.28, giving a panel about 393 px tall on a 270 px screen.
        float autoScale = Math.max(MIN_PANEL_SCALE,
                                   Math.min(BASE_SCALE, hardMaxScale));
        // Apply the player's panel size multiplier. ABSOLUTE_MIN_PANEL_SCALE
        // is the real floor, so the multiplier can push the panel below
        // MIN_PANEL_SCALE.
        float scale = Math.max(ABSOLUTE_MIN_PANEL_SCALE, autoScale * panelSizeMultiplier);

        // Auto-fit text to panel size; floor at MIN_TEXT_SCALE.
        // Then apply the font size multiplier on top.
        float autoTextScale = Math.max(MIN_TEXT_SCALE,
                                       TEXT_SCALE * (scale / BASE_SCALE));
        // ABSOLUTE_MIN_TEXT_SCALE is the final floor — it lets the player
        // shrink text below the auto-fit MIN_TEXT_SCALE when combined
        // with font-size-down presses; MAX_TEXT_SCALE caps it.
        float textScale = Math.max(ABSOLUTE_MIN_TEXT_SCALE,
                                   Math.min(MAX_TEXT_SCALE,
                                            autoTextScale * fontSizeMultiplier));
        // Line height scales with the text. Clamp to a minimum so tiny
        // text doesn't collapse the panel layout.
        int lineH = Math.max(6, Math.round(textScale * LINE_H_PER_TEXT_SCALE));
        // More generous spacing for cover screen
        int coverGap = Math.round(lineH * COVER_GAP_RATIO);

        // All scaled coordinates are concrete ints used for both texture
        // draws and text positioning so they always match up exactly.
        int panelScreenW = Math.round(BG_W * scale);
        // At scale 0.42 the frame is 471 × 589 (1122 * 0.42 = 471.24, 1402 * 0.42 = 588.84).
        int panelScreenH = Math.round(BG_H * scale);
        int contentX     = X + Math.round(PANEL_X_ORIG * scale);
        int contentY     = Y + Math.round(PANEL_Y_ORIG * scale);
        // Tab icons scale together with the panel.
        int iconScreenSize = Math.round(TAB_ICON_ORIG_SIZE * scale);
        // Parchment insets also scale so the border stays the same
        // proportion of the texture at every screen size.
        int parchInset = Math.round(PARCHMENT_INSET_ORIG * scale);
        // Example at 0.42: inset rounds 4.2 to 4, so the parchment is 321 - 8 = 313 px wide.
        int parchScreenX = contentX + parchInset;
        int parchScreenY = contentY + parchInset;
        int parchScreenW = Math.round(PANEL_W_ORIG * scale) - 2 * parchInset;
        int parchScreenH = Math.round(PANEL_H_ORIG * scale) - 2 * parchInset;

        // ---- 1. Texture frame (one scaled blit covers the whole panel) ----
        g.blit(BG_TEXTURE, X, Y,
                panelScreenW, panelScreenH,
                0f, 0f, BG_W, BG_H,
                BG_W, BG_H);
        
        // ---- Cover screen (shown on startup) ----
        if (showingCover) {
            // The 20/30 offsets are source-texture pixels and scale with the panel.
            int cx = contentX + Math.round(20 * scale);
            int cyCover = contentY + Math.round(30 * scale);
            
            // Title — light cream
            drawText(g, font, snap.colonyName(),
                    cx, cyCover, C_COVER_TITLE, textScale);
            // The title gets 4 extra pixels beyond the normal cover gap.
            cyCover += coverGap + 4;
            
            // Owner and Colony ID — light beige
            drawText(g, font, "Owner: " + snap.ownerName(),
                    cx, cyCover, C_COVER_TEXT, textScale);
            cyCover += coverGap;
            drawText(g, font, "Colony ID: " + snap.colonyId(),
                    cx, cyCover, C_COVER_TEXT, textScale);
            cyCover += coverGap;

            // When the data is coming from a sync push, make that explicit
            // and say whether the viewer owns the colony or is a Manager.
            if (snap.usingSyncedColony()) {
                String syncNote = snap.syncedColonyIsOwnedByViewer()
                        ? "(Synced to your own colony)"
                        : "(Synced — you're a Manager here, not the Owner)";
                drawText(g, font, syncNote,
                        cx, cyCover, C_COVER_TEXT, textScale);
                cyCover += coverGap;
            }
            cyCover += coverGap;  // extra space
            
            // Instructions
            int coverMaxW = Math.round(PANEL_W_ORIG * scale) - Math.round(40 * scale);
            drawText(g, font, "Controls:",
                    cx, cyCover, C_COVER_TEXT, textScale);
            cyCover += lineH + 2;
            
            String[] controlLines = {
                "K - open / close",
                "← → - switch tabs",
                "↑ ↓ - scroll",
                "= / - - panel size",
                "[ / ] - font size",
                "\\ - reset size",
                "C - citizens / statistics / sync"
            };
            for (String line : controlLines) {
                String l = line;
                if (textWidth(font, l, textScale) > coverMaxW) {
                    // Trims one char at a time until the text plus "..." fits. If nothing fits,
                    // the result is "..." alone.
                    while (!l.isEmpty() && textWidth(font, l + "...", textScale) > coverMaxW) {
                        l = l.substring(0, l.length() - 1);
                    }
                    l = l + "...";
                }
                drawText(g, font, l, cx, cyCover, C_COVER_DIM, textScale);
                cyCover += lineH;
            }
            
            cyCover += coverGap;  // extra space
            
            // Press any arrow key hint
            String hint = "Press an arrow key to continue";
            if (textWidth(font, hint, textScale) > coverMaxW) {
                while (!hint.isEmpty() && textWidth(font, hint + "...", textScale) > coverMaxW) {
                    hint = hint.substring(0, hint.length() - 1);
                }
                hint = hint + "...";
            }
            drawText(g, font, hint, cx, cyCover, C_COVER_DIM, textScale);
            
            // The cover draws over the bare frame only: no tab icons and no parchment. That is why
            // its colours are light.
            return; // Don't render the normal HUD when covering screen
        }

        // ---- 2. Tab icons on the right side of the panel ----
        // Each icon is one blit; we use the active texture for the current
        // tab and the inactive texture for every other slot. Two tabs may
        // override to an alert icon when there's something to react to:
        // Requests when there are open requests, Health when at least one
        // citizen is sick.
        for (int i = 0; i < TAB_COUNT; i++) {
            boolean active = (i == tab);
            // Alert state is recomputed from the snapshot each frame, for active and inactive tabs
            // alike.
            boolean alert = (i == TAB_REQUESTS && snap.requestCount() > 0)
                    || (i == TAB_HEALTH && snap.sickCount() > 0);
            ResourceLocation icon;
            // Only the inactive alert slot is checked. The static block fills the active alert
            // slot for the same tabs.
            if (alert && ICON_ALERT_INACTIVE[i] != null) {
                icon = active ? ICON_ALERT_ACTIVE[i] : ICON_ALERT_INACTIVE[i];
            } else {
                icon = active ? ICON_ACTIVE[i] : ICON_INACTIVE[i];
            }
            // Icon centers live inside the column on the right edge; we
            // offset by the same X,Y used for the texture so the icons
            // line up with the panel.
            int centerX = X + Math.round(TAB_CENTER_X_ORIG * scale);
            // Example at 0.42: center x = 5 + round(417.06) = 422, icon size = round(27.3) = 27,
            // left edge = 422 - 13 = 409.
            int centerY = Y + Math.round(TAB_CENTER_Y_ORIG[i] * scale);
            int ix = centerX - iconScreenSize / 2;
            int iy = centerY - iconScreenSize / 2;
            // Stretches the full 65×65 icon texture into the scaled square.
            g.blit(icon, ix, iy,
                    iconScreenSize, iconScreenSize,
                    0f, 0f, TAB_ICON_ORIG_SIZE, TAB_ICON_ORIG_SIZE,
                    TAB_ICON_ORIG_SIZE, TAB_ICON_ORIG_SIZE);
        }

        // ---- 3. Parchment content area on the left side of the panel ----
        // Draw a smaller "scroll" sprite within the panel, inset so a
        // border of the frame shows around it.
        g.blit(PARCHMENT_TEXTURE, parchScreenX, parchScreenY,
                parchScreenW, parchScreenH,
                0f, 0f, PANEL_W_ORIG, PANEL_H_ORIG,
                PANEL_W_ORIG, PANEL_H_ORIG);

        // ---- 4. Per-tab content with scroll ----
        int textX = parchScreenX + PAD;
        int textTop = parchScreenY + PAD;
        int cy = textTop;
        // Bottom edge of the usable region sits just above the
        // instruction hint line painted at the bottom of the parchment.
        int maxTextW = parchScreenW - 2 * PAD;  // 8 px padding on each side
        int hintReserve = 10;
        // Example at 0.42: parchment height 370 - 8 = 362, minus 16 padding and 10 hint reserve,
        // leaves 336 px, which is 42 lines at 8 px.
        int availableH = parchScreenH - 2 * PAD - hintReserve;

        // Re-prepare lines with a per-tab colour for emphasis
        //   - indented rows (workers/citizens) muted brown,
        //   - alert / warning rows (Sick, Raided, ⚠) red,
        //   - "healthy" / "clear" rows green,
        //   - all else black.
        record Row(String text, int color) {}
        List<Row> rows = new ArrayList<>();
        for (String line : lines) {
            int color;
            // First match wins. An indented row stays muted even when it contains "Sick", and
            // matching is a case-sensitive substring test.
            if (line.startsWith("  ")) {
                color = C_MUTED;
            } else if (line.contains("Sick") || line.contains("Raided")
                    || line.contains("⚠")) {
                color = C_RED;
            } else if (line.contains("healthy") || line.contains("clear")) {
                color = C_GREEN;
            } else {
                color = C_TEXT;
            }
            // Word-wrap to the parchment width so scaling text to tiny
            // sizes doesn't blow rows past the panel edge. Continuation
            // rows keep the parent line's indent for readability.
            for (String wrapped : wrapLine(font, line, maxTextW, textScale)) {
                // Every wrapped piece keeps its source line's colour.
                rows.add(new Row(wrapped, color));
            }
        }

        // Dynamic max visible lines based on how much vertical space the
        // parchment has and how tall each line is.
        int visibleLines = Math.max(1, availableH / lineH);

        // Clamp scroll to the available range
        int maxScroll = Math.max(0, rows.size() - visibleLines);

        // ---- Top scroll indicator ----
        // Reserve the top line of the parchment for "<scroll/max>" when
        // the content overflows. Visible only when needed.
        if (rows.size() > visibleLines) {
            // Reduce the visible budget by one line so the indicator
            // has its own row instead of overlapping the first content
            // row. Recompute availableH minus the indicator height.
            visibleLines = Math.max(1, (availableH - lineH) / lineH);
            maxScroll = Math.max(0, rows.size() - visibleLines);
            if (TAB_SCROLL[tab] > maxScroll) TAB_SCROLL[tab] = maxScroll;

            // Shown 1-based. Scroll 0 with maxScroll 8 reads "1/9".
            String indicator = (TAB_SCROLL[tab] + 1) + "/" + (maxScroll + 1);
            drawText(g, font, indicator,
                    textX, cy, C_MUTED, textScale);
            cy += lineH;
        }
        // Clamped after the indicator takes its line, so an overflowing tab can scroll to its last
        // row. Writing back stores the clamp, so a short tab never keeps an out-of-range offset into
        // the next frame.
        if (TAB_SCROLL[tab] > maxScroll) TAB_SCROLL[tab] = maxScroll;

        int start = TAB_SCROLL[tab];
        int end = Math.min(start + visibleLines, rows.size());
        for (int i = start; i < end; i++) {
            Row r = rows.get(i);
            drawText(g, font, r.text(),
                    textX, cy, r.color(), textScale);
            cy += lineH;
        }

        // Hint line at the bottom of the parchment
        String hint = rows.size() > visibleLines
                ? "← → tabs  ·  ↑↓ scroll  ·  K close"
                : "← → tabs  ·  K close";
        // Drawn at a fixed 16 px above the parchment bottom, independent of lineH.
        drawText(g, font, hint,
                textX, parchScreenY + parchScreenH - PAD - 8,
                C_DIM, textScale);
    }

    /**
     * Word-wraps a single logical line into one or more visible rows that
     * fit within {@code maxWidth} pixels, measured at {@code textScale}.
     * Indented lines (starting with two spaces) keep that indent on every
     * wrapped row. Single words too wide for a row are truncated with an
     * ellipsis.
     */
    private static List<String> wrapLine(Font font, String line, int maxWidth, float textScale) {
        // The fast path returns the line untouched, including any runs of spaces.
        if (textWidth(font, line, textScale) <= maxWidth) return List.of(line);

        // Preserve the two-space indentation prefix; rebuild from
        // the words for easy spacing control.
        String prefix = line.startsWith("  ") ? "  " : "";
        String content = prefix.isEmpty() ? line : line.substring(prefix.length());

        List<String> result = new ArrayList<>();
        String[] words = content.split(" ");
        StringBuilder current = new StringBuilder(prefix);
        for (String word : words) {
            if (word.isEmpty()) continue;
            String candidate = (current.length() == prefix.length())
                    ? prefix + word
                    : current + " " + word;
            // A row that holds only the prefix is never flushed as an empty row; a first word too
            // wide for it is truncated below like any other.
            if (textWidth(font, candidate, textScale) > maxWidth) {
                // Flush the current row, start a new one with the next word.
                if (current.length() > prefix.length()) result.add(current.toString());
                current = new StringBuilder(prefix + word);
                // If the single word still doesn't fit (super-long names),
                // truncate with ellipsis so we don't overflow.
                if (textWidth(font, current.toString(), textScale) > maxWidth) {
                    String w = current.toString();
                    // Stops at the prefix, so the indent is never trimmed. The worst case is the
                    // prefix followed by "...".
                    while (textWidth(font, w + "...", textScale) > maxWidth && w.length() > prefix.length()) {
                        w = w.substring(0, w.length() - 1);
                    }
                    result.add(w + "...");
                    // After a truncated word, the next word starts a fresh row.
                    current = new StringBuilder(prefix);
                }
            } else {
                current = new StringBuilder(candidate);
            }
        }
        // Guarantees at least one row even if every word was skipped.
        if (current.length() > prefix.length() || result.isEmpty()) {
            result.add(current.toString());
        }
        return result;
    }
}
