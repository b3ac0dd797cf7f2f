/*
 * Client-side observatory screen: it builds a list of galaxy pages with their destinations once,
 * shows the current page as an orrery, and lets the player select a body, read its info panel and
 * jump there. Each render call advances the frame-time animations (selection reveal, button hover,
 * page flash, travel progress) from the millisecond clock. It then draws the backdrop, orrery,
 * galaxy strip, frame, info panel and overlays in that order. The hover state computed in render
 * (hoverBtn, hoverPage, view.hover) and the button hit box written while the panel draws are what
 * mouseClicked and keyPressed read, so input always acts on the last drawn frame. A jump runs for
 * 1500 ms after startTravel, then sends the teleport message with the destination's page and
 * button and closes the screen.
 */
package net.nordatec.echoescore;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Player;

/**
 * The Observatory: an orrery of the current galaxy's destinations, a galaxy strip along the bottom,
 * an info panel for the selected destination on the right, and a zoom jump into the chosen planet
 * that sends the teleport request once it completes.
 */
public class EohObservatoryScreen extends Screen {

    /**
     * Fallback accents for config galaxies 1 to 4 (pages 3 to 6), indexed by gal - 1 and used only
     * when getGalaxyColor returns a negative value.
     */
    private static final int[] GALAXY_ACCENTS = {
        0x6BE08A, 0x9FD8FF, 0xFF9A3C, 0xFF7AC8 };

    /**
     * Built on the first init and kept across later inits such as resizes, so cur and the
     * selection stay valid; null before that.
     */
    private List<EohObsPage> pages;
    /**
     * The orrery for the current page; its rings are replaced on every page change, and its
     * bodies, px and py are all indexed by the same body index.
     */
    private EohObsOrrery view;
    /** current page, hover, travel and page-turn state */
    private int cur = 0, hoverPage = -1, lastHoverPage = -1;
    /**
     * Index into view.bodies of the planet being jumped to, or -1 when idle; while it is 0 or
     * more, page changes, strip hover and clicks are ignored.
     */
    private int travelBody = -1;
    /**
     * travelStart is the jump's start time, lastMs is the previous frame time used for dt, and
     * startMs is the origin of the animation clock.
     */
    private long travelStart, lastMs, startMs;
    /**
     * Set to 1 on a page change and drained by 2.2 per second, so the accent overlay lasts about
     * 0.45 s.
     */
    private float pageFlash = 0f;
    /** selected destination and its panel + button reveal animation */
    private int sel = -1;
    /**
     * The destination behind sel; selBody looks up its current body index by object identity.
     */
    private EohObsDest selDest;
    /**
     * Eases toward 1 while something is selected and toward 0 otherwise; it drives the panel's
     * alpha and slide.
     */
    private float selAnim = 0f;
    /**
     * btnX to btnH are the jump button hit box written by jumpBtn. drawSelection zeroes btnW and
     * btnH first, so when no panel is drawn the hover test in render fails.
     */
    private int stripCx, btnX, btnY, btnW, btnH;
    /**
     * Read once when the screen is constructed, not on every frame.
     */
    private final int owWeather = EohObservatoryScreenOpenLink.clientWeather;
    /**
     * Starts at 330 until drawInfoPanel has measured a real panel.
     */
    private float panelH = 330f; // measured from the info stack, used to centre the panel
    /**
     * Each entry holds x, y, size, civ index and a known flag (1 or 0). The list is cleared every
     * frame before the panel draws, filled by civIcon and read by civTooltip against lastMx and
     * lastMy.
     */
    private final ArrayList<int[]> civHits = new ArrayList<>(); private int lastMx, lastMy;
    /**
     * Null when there is no local player; then every destination that checks unlocks is locked,
     * config galaxies are skipped and isVisited returns false.
     */
    private EohObservatoryUnlocks.PlayerData data;

    /**
     * Both timestamps start equal, so the first frame's dt is close to zero.
     */
    public EohObservatoryScreen() {
        super(Component.translatable("gui.echoescore.observatory.title"));
        startMs = Util.getMillis();
        lastMs = startMs;
    }

    // ---------- pages ----------

    /** Builds the two native galaxies plus the galaxies from EohObservatoryConfig. */
    private List<EohObsPage> buildPages() {
        // Native pages come first, then config pages, so list indices and page numbers differ once
        // a config galaxy is skipped.
        ArrayList<EohObsPage> out = new ArrayList<>();
        Player lp = Minecraft.getInstance().player;
        // Stored in the field because isVisited reads it later while drawing.
        data = lp == null ? null
            : lp.getData(EohObservatoryUnlocks.PLAYER_DATA);
        // With no level this is the empty string, which the HERE check compares against every
        // destination's dim.
        String currentDim = Minecraft.getInstance().level == null ? ""
            : Minecraft.getInstance().level.dimension().location().toString();

        // galaxy one: the mod's own dimensions
        EohObsDest aecora = EohObsKit.dest(1, 1, "Aecora", "eoh:aecora", "Cyan ocean world", false, null, 0.5f)
            .size(54f).palette(0x14384C, 0x0F5A67, 0x3A8B92, 0x47C9D0, 0xA0EBDF)
            .info("Hydro world with luminous", "canopies. Ground survey ok.", 0.85f, 0.45f, 0.2f)
            .lore("An ocean planet where the canopy glows under the waves.", "Tritons, reefs, sunken ruins",
                    "Warm and humid", "Abundant", 2, "Bring a boat, and take your time.", "Boat, Fishing rod, Water breathing");
        // Locked while data is missing or the unlock check fails; the requirement string is later
        // shown in the REQUIRES row.
        EohObsDest astralis = EohObsKit.dest(1, 2, "Astralis", "eoh:astralis", "Scorched dune world",
            data == null || !EohObservatoryUnlocks.isEffectivelyUnlocked(data, 1, 2),
            "Use a \u00a76Wilderness Outpost", 0.07f)
            .size(70f).palette(0x251526, 0x541E24, 0x895435, 0x9C8F73, 0xD59857)
            .info("Arid furnace world. Heavy", "radiation. Suit advised.", 0.35f, 0.95f, 0.8f)
            .lore("Canyon walls, ember dunes, and something old that sleeps beneath.", "Dunes, ruins, guardians",
                    "Arid, scorching", "Scarce", 4, "Suit up before you land.", "Strong armor, Fire resistance, Food");
        // Always locked with no requirement text; infoText shows a special message for this
        // dimension.
        EohObsDest uncharted = EohObsKit.dest(1, 3, "Uncharted", "eoh:uncharted", "Signal lost", true, null,
            0.75f);
        // The empty numeral marks a native page: the strip shows no numeral text, and the header
        // chooses its subtitle from pg.number and the numeral.
        out.add(EohObsKit.page(1, "ECHOES OF HORIZONS", "", 0xA98BFF, aecora, uncharted, astralis));

        // galaxy two: the vanilla dimensions
        EohObsDest overworld = EohObsKit.dest(2, 1, "Overworld", "minecraft:overworld", "Home sphere", false, null,
            0.58f).size(58f).palette(0x2B3A55, 0x466D7E, 0x4E8A6E, 0x769498, 0xB3D0CC)
            .info("Origin sphere. Stable orbit.", "Beacon lock confirmed.", 0.75f, 0.5f, 0.1f)
            .lore("Home. A stable orbit, familiar skies, and a beacon that always answers.", "Forests, caves, villages",
                    "Temperate", "Abundant", 1, "A safe landing, no preparation needed.", "Nothing special");
        // Same lock pattern as Astralis, using page 2 button 2.
        EohObsDest nether = EohObsKit.dest(2, 2, "The Nether", "minecraft:the_nether", "Sea of embers",
            data == null || !EohObservatoryUnlocks.isEffectivelyUnlocked(data, 2, 2),
            "Enter the \u00a76Nether", 0.01f)
            .info("Sea of embers. Fortress ruins", "detected. Fireproof gear.", 0.3f, 1.0f, 0.9f)
            .lore("A sea of embers under a low red ceiling. Fortress ruins and hostile piglins hold the heat.",
                    "Fortresses, lava seas, piglins", "Scorching", "Hostile", 4,
                    "Never jump without fire resistance.", "Fire resistance, Gold armor, Blocks");
        EohObsDest end = EohObsKit.dest(2, 3, "The End", "minecraft:the_end", "Void of the dragon",
            data == null || !EohObservatoryUnlocks.isEffectivelyUnlocked(data, 2, 3),
            "Enter the \u00a76End", 0.78f)
            .info("Void islands. Dragon-class", "signature. Unstable gravity.", 0.1f, 0.1f, 0.75f)
            .lore("A void island adrift in silence. An ancient dragon still watches the endless dark.",
                    "Void islands, a dragon, endermen", "Airless void", "Hostile", 5,
                    "Bring blocks, and do not look up.", "Blocks, Ender pearls, Bow");
        // The bodies are passed in orrery order, which need not match the button numbers.
        out.add(EohObsKit.page(2, "OVERWORLD", "", 0xFFD23F, overworld, nether, end));

        // galaxies on pages 3 to 6 come from the config; each shows once its first destination is unlocked
        for (int gal = 1; gal <= 4; gal++) {
            // Config galaxies 1 to 4 map to page numbers 3 to 6.
            int page = 2 + gal;
            int count = EohObservatoryConfig.getButtonCount(page);
            // The whole galaxy is skipped when it has no buttons, there is no player data, or its
            // first destination is still locked.
            if (count == 0 || data == null
                    || !EohObservatoryUnlocks.isEffectivelyUnlocked(data, page, 1)) continue;
            EohObsDest[] dests = new EohObsDest[count];
            for (int b = 1; b <= count; b++) {
                String dim = EohObservatoryConfig.getDimension(page, b);
                String name = EohObservatoryConfig.getDisplayName(page, b);
                // An empty display name falls back to "Planet " plus the slot code.
                if (name.isEmpty()) name = "Planet " + EohObservatoryConfig.codeOf(page, b);
                String item = EohObservatoryConfig.getUnlockItem(page, b);
                String adv = EohObservatoryConfig.getUnlockAdvancement(page, b);
                String need = null;
                // Only the last path segment of the advancement is shown, for example "a/b" gives
                // pretty("b"), followed by " + " and the item when one is set.
                if (!adv.isEmpty()) {
                    need = "advancement \u00a76" + EohObsKit.pretty(
                        adv.contains("/") ? adv.substring(adv.lastIndexOf('/') + 1) : adv)
                        + (item.isEmpty() ? "" : " + " + EohObsKit.pretty(item));
                } else if (!item.isEmpty()) {
                    need = "needs \u00a76" + EohObsKit.pretty(item);
                }
                // Each destination is locked on its own; only button 1 gates the galaxy.
                boolean lockedNow = !EohObservatoryUnlocks.isEffectivelyUnlocked(data, page, b);
                // The subtitle is the prettified namespace before the first ':', for example
                // "mod:zone" gives pretty("mod"); a dim without a colon gives an empty subtitle.
                String sub = dim.contains(":") ? EohObsKit.pretty(dim.substring(0, dim.indexOf(':'))) : "";
                String descr = EohObservatoryConfig.getDescription(page, b).trim();
                // An empty dimension becomes "unset:" plus page and button, for example page 3
                // button 2 gives "unset:32".
                dests[b - 1] = EohObsKit.dest(page, b, name,
                    dim.isEmpty() ? "unset:" + page + b : dim, sub,
                    lockedNow, need, -1f);
                // The whole description replaces the lore, but infoText shows only its first
                // sentence.
                if (!descr.isEmpty()) dests[b - 1].lore = descr; // shown in the info panel
                int pc = EohObservatoryConfig.getPlanetColor(page, b);
                // A negative colour keeps the palette that EohObsKit.dest produced.
                if (pc >= 0) dests[b - 1].palette = EohObsKit.ramp(pc);
            }
            String title = EohObservatoryConfig.getGalaxyName(page).trim();
            // dests[0] always exists here because count is non-zero.
            if (title.isEmpty()) title = dests[0].name;
            int gc = EohObservatoryConfig.getGalaxyColor(page);
            // The config accent wins when non-negative, otherwise the fallback accent; the numeral
            // comes from ROMAN_NUMERALS by galaxy index.
            out.add(EohObsKit.page(page, title.toUpperCase(),
                EohObsKit.ROMAN_NUMERALS[gal - 1], gc >= 0 ? gc : GALAXY_ACCENTS[gal - 1], dests));
        }
        // flag the destination the player is already standing in, for the HERE badge
        for (EohObsPage p : out) for (EohObsDest d : p.dests) d.here = d.dim.equals(currentDim);
        // Every destination now has its here flag set, so startTravel refuses a jump to the
        // player's current dimension.
        return out;
    }

    /**
     * Returning true asks the game to pause while the screen is open.
     */
    @Override public boolean isPauseScreen() { return true; }

    // ---------- lifecycle ----------

    @Override
    protected void init() {
        // The screen uses no widgets, so this only clears anything left over.
        clearWidgets();
        // Pages are built only on the first init; later inits keep the page, the selection and the
        // orrery.
        if (pages == null) {
            pages = buildPages();
            view = new EohObsOrrery(font);
            view.setRings(EohObsKit.pageRings(pages.get(cur)));
        }
        // the galaxy strip is drawn and hit tested by hand, no widgets
    }

    @Override
    public void removed() {
        // Runs when the screen closes, including the close that follows a finished jump.
        EohObsPlanets.releaseAll(); // release the planets' icon textures
        // release the destination planet textures too
        if (pages != null) for (EohObsPage p : pages) for (EohObsDest d : p.dests)
            if (d.ptex != null) { d.ptex.release(); d.ptex = null; }
        // Textures are released before the base class handles removal.
        super.removed();
    }

    private void setPage(int i) {
        // An out-of-range index, the same page, or an active jump returns silently with no sound
        // or flash.
        if (i < 0 || i >= pages.size() || i == cur || travelBody >= 0) return;
        cur = i;
        view.setRings(EohObsKit.pageRings(pages.get(cur)));
        // Body indices belong to the old page, so the selection is dropped, and selAnim is zeroed
        // so the panel disappears at once instead of fading.
        sel = -1;
        selAnim = 0f;
        pageFlash = 1f;
        EohObsKit.playUi(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.2f);
    }

    /** galaxy strip slot x for page i, 80% of the screen centred, spreads with the page count. */
    private int stripX(int i, int W) {
        // Spacing is 80% of the screen width shared by the page count, capped at 104. For example,
        // with stripCx 400 and 4 pages, 2*400*0.8/4 = 160 is capped to 104, which puts the slots
        // at 244, 348, 452 and 556.
        float sp = Math.min(104f, 2f * stripCx * 0.8f / pages.size());
        return Math.round(stripCx + (i - (pages.size() - 1) / 2f) * sp);
    }

    private void startTravel(int body) {
        // A second jump cannot start while one runs, and an out-of-range body index is ignored.
        if (travelBody >= 0 || body < 0 || body >= view.bodies.size()) return;
        EohObsDest d = view.bodies.get(body).d;
        // Locked bodies play a refusal sound and the current dimension plays a click; neither one
        // starts a jump.
        if (d.locked || d.here) { EohObsKit.playUi(d.locked ? SoundEvents.VILLAGER_NO : SoundEvents.UI_BUTTON_CLICK.value(), 1f); return; }
        travelBody = body;
        // render measures travel progress from this time.
        travelStart = Util.getMillis();
        EohObsKit.playUi(SoundEvents.PORTAL_TRIGGER, 1f);
    }

    // ---------- frame ----------

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        long now = Util.getMillis();
        // dt is capped at 0.1 s so a stalled frame cannot skip the easing animations forward.
        double dt = Math.min(0.1, (now - lastMs) / 1000.0); lastMs = now;
        double time = (now - startMs) / 1000.0;

        int W = width, H = height;
        // panel scale follows the screen height, clamped
        float ui = Math.max(0.65f, Math.min(1.15f, H / 505f));
        // Exponential easing: each frame covers min(1, dt*8) of the remaining gap, so at 60 fps
        // about 13% per frame.
        selAnim += ((sel >= 0 ? 1f : 0f) - selAnim) * (float) Math.min(1.0, dt * 8);
        stripCx = W / 2;
        // The orrery sits slightly above centre. At 854x480, R is min(341.6, 172.8) = 172.8, which
        // gives u = 0.72.
        int cx = W / 2, cy = Math.round(H * 0.47f);
        float R = Math.min(W * 0.40f, H * 0.36f);
        float u = R / 240f; // the same factor everything around the body adapts to
        EohObsPage pg = pages.get(cur);
        // The theme must be set before any EohObsKit drawing that reads it.
        EohObsKit.setTheme(pg.accent);

        float travelT = 0f;
        // Progress runs from 0 to 1 over 1500 ms and is clamped at 1.
        if (travelBody >= 0) travelT = Math.min(1f, (now - travelStart) / 1500f);
        pageFlash = Math.max(0f, pageFlash - (float) dt * 2.2f);

        view.selected = sel;
        // The orrery is updated before any hover state is read, so view.hover reflects this
        // frame's mouse.
        view.update(dt, mouseX, mouseY, cx, cy, R, travelBody >= 0);
        // jump button hover, used by the click handler and the button animation
        hoverBtn = travelBody < 0 && selAnim > 0.5f && btnW > 0
            && mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;
        // The button's easing runs faster than the panel reveal (rate 10 against 8).
        btnAnim += ((hoverBtn ? 1f : 0f) - btnAnim) * (float) Math.min(1.0, dt * 10);
        hoverPage = -1;
        // A slot is hot within 44 px horizontally, between H-62 and H-30. If slots overlap, the
        // later one wins, and there is no strip hover during a jump.
        if (travelBody < 0) for (int i = 0; i < pages.size(); i++)
            if (Math.abs(mouseX - stripX(i, W)) < 44 && mouseY > H - 62 && mouseY < H - 30) hoverPage = i;
        // The chime plays only when the cursor enters a different slot, not while it stays on one.
        if (hoverPage != lastHoverPage && hoverPage >= 0)
            EohObsKit.playUi(SoundEvents.AMETHYST_BLOCK_CHIME, 1.8f);
        lastHoverPage = hoverPage;
        // hover tick on the bodies too, not just the galaxy strip dots
        if (view.hover != view.lastHover && view.hover >= 0)
            EohObsKit.playUi(SoundEvents.AMETHYST_BLOCK_CHIME, 1.5f);
        // Storing the hover here makes the body chime fire once per change.
        view.lastHover = view.hover;

        // ---- background ----
        EohObsKit.backdrop(g, W, H, time, pg.accent, pg);
        // The orrery fades with 1 - smooth(travelT * 1.5), so its argument reaches 1 at two thirds
        // of the jump.
        view.fade = travelBody >= 0 ? 1f - EohObsKit.smooth(travelT * 1.5f) : 1f;
        view.hideTraveler = travelBody >= 0; // the jump view takes over
        view.hideNumerals = travelBody >= 0;
        // The zoom background is drawn before the orrery, so the fading bodies lie on top of it.
        if (travelBody >= 0) drawJumpBackground(g, W, H, time, travelT, u);

        // ---- orrery ----
        view.drawBack(g, W, H, cx, cy, R, time, pg.accent);
        // drawBodies gets the travel body and progress for its own jump handling.
        view.drawBodies(g, time, u, travelBody, travelT);

        // ---- galaxy strip (numerals stripped for the jump view) ----
        int sy = H - 52;
        // Gem shapes are batched in drawManaged; their text is drawn in the separate loop below.
        g.drawManaged(() -> {
        for (int i = 0; i < pages.size(); i++) {
            int sx = stripX(i, W);
            EohObsPage p = pages.get(i);
            boolean act = i == cur;
            boolean hot = i == hoverPage;
            // A connecting line is drawn brighter when either of its ends is the active page.
            if (i > 0) EohObsKit.line(g, stripX(i - 1, W) + 8, sy, sx - 8, sy,
                EohObsKit.col(act || i - 1 == cur ? 160 : 60, EohObsKit.ACCENT), 3);
            // The gem radius is 6 when active, 5 when hovered and 4 otherwise.
            int r = act ? 6 : hot ? 5 : 4;
            if (act) // glow around the active gem
                for (int k = 0; k < 4; k++)
                    EohObsKit.disc(g, sx, sy, r + 3 + k * 2, EohObsKit.col(14 - k * 3, p.accent), 2);
            // Idle gems use alpha 150; active and hovered gems are fully opaque.
            EohObsKit.diamond(g, sx, sy, r, !act && !hot ? EohObsKit.col(150, p.accent) : EohObsKit.col(255, p.accent));
            // inner diamond, white on the active page
            EohObsKit.diamond(g, sx, sy, Math.max(1, r - 3), EohObsKit.col(255, act ? 0xFFFFFF : 0x120B1E));
        }});
        // Numerals and titles are drawn outside the managed batch.
        for (int i = 0; i < pages.size(); i++) {
            int sx = stripX(i, W);
            EohObsPage p = pages.get(i);
            boolean act = i == cur;
            int a = act ? 255 : (i == hoverPage ? 235 : 150);
            // Only numerals hide during a jump; titles stay visible.
            if (travelBody < 0) EohObsKit.text(g, font, p.numeral, sx, sy + 9, 0.9f,
                EohObsKit.col(a, act ? EohObsKit.ACCENT : 0xC9B7F5), true);
            EohObsKit.text(g, font, p.title, sx, sy + 20, 0.55f,
                EohObsKit.col(a, 0xD9CCF7), true);
        }

        // header and footer frame
        String sub = pg.number == 1 ? "ECHOES OF HORIZONS  -  HOME GALAXY"
            : pg.numeral.isEmpty() ? "OVERWORLD GALAXY" : pg.title + " GALAXY";
        // The footer's key hints match keyPressed and mouseClicked.
        EohObsKit.frame(g, font, W, H, "THE OBSERVATORY", sub, "LEFT CLICK  -  TRAVEL        A / D  -  GALAXY        ESC  -  CLOSE");

        // species tooltip hit areas are collected while the panel draws, the tooltip follows it
        lastMx = mouseX; lastMy = mouseY;
        // Clearing here stops the tooltip from reacting to icon rects from the last frame.
        civHits.clear();

        // ---- selected destination: brackets and info panel ----
        drawSelection(g, W, H, R, ui, time);

        // species tooltip over the panel
        civTooltip(g, W);

        // name plate for the hovered body, unless it is the selected one
        if (view.hover != sel) view.drawPlate(g, W, H, u, travelBody);

        // page turn flash + jump fade over everything
        if (pageFlash > 0f)
            g.fill(0, 0, W, H, EohObsKit.col((int) (70 * pageFlash), pg.accent));
        // The closing fade and the jump's completion are handled at the end of the frame, over
        // everything else.
        if (travelBody >= 0) {
            // fade to the destination's colour, then send the jump and close
            int[] jp = EohObsPlanetTex.paletteOf(view.bodies.get(travelBody).d);
            // tf rises from 0 at travelT 0.84 to 1 at 1.0; the fill uses the destination's palette
            // entry 3.
            float tf = EohObsKit.smooth((travelT - 0.84f) / 0.16f);
            g.fill(0, 0, W, H, EohObsKit.col((int) (255 * tf), jp[3]));
            // travelBody is reset before the message is sent and the screen closed, so the
            // teleport is requested only once.
            if (travelT >= 1f) {
                EohObsDest d = view.bodies.get(travelBody).d;
                travelBody = -1;
                EohObservatoryTeleportMessage.sendToServer(d.page, d.button);
                Minecraft.getInstance().setScreen(null);
            }
        }
        // Blend is disabled at the end, since jumpZoom and civIcon enable it.
        RenderSystem.disableBlend();
    }

    // ---------- the jump view ----------

    private void drawJumpBackground(GuiGraphics g, int W, int H, double time, float t, float u) {
        // Only called while travelBody is 0 or more.
        EohObsDest d = view.bodies.get(travelBody).d;
        int[] pal = EohObsPlanetTex.paletteOf(d);
        // px and py hold the body's position from this frame's view.update.
        float fx = view.px[travelBody], fy = view.py[travelBody];
        // The screen diagonal sets how large the planet finally grows.
        float diag = (float) Math.sqrt((double) W * W + (double) H * H);
        jumpZoom(g, W, H, time, t, d, pal, fx, fy, diag, u); // planet body zooms to fill the screen
    }

    /**
     * The picked planet grows from its orrery position and moves to the screen centre,
     * with motion streaks in the later part of the zoom.
     */
    private void jumpZoom(GuiGraphics g, int W, int H, double time, float t, EohObsDest d,
            int[] pal, float fx, float fy, float diag, float u) {
        // The zoom finishes at t = 0.82, leaving the rest for the colour fade in render; ez is a
        // cubic ease-in.
        float e = Math.min(1f, t / 0.82f);
        float ez = e * e * e;
        // The backdrop fill reaches full opacity once e is 1/3.
        g.drawManaged(() -> g.fill(0, 0, W, H, EohObsKit.col((int) (255 * Math.min(1f, e * 3f)), pal[0])));
        // the planet, carried to the screen centre by the zoom
        float size0 = view.bodyW(d) * u * EohObsPlanetTex.EXT;
        float target = diag * 2.3f;
        // Geometric interpolation from size0 to target: with size0 40, target 2000 and ez 0.5,
        // size is 40*sqrt(50), about 283.
        float size = size0 * (float) Math.pow(target / size0, ez);
        // The centre moves linearly from the orrery position to the screen centre by the same
        // eased factor.
        float cx = fx + (W / 2f - fx) * ez, cy = fy + (H / 2f - fy) * ez;
        // Without a planet texture only the backdrop and streaks show.
        if (d.ptex != null) {
            int s = Math.round(size);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // planet texture, square blit
            g.blit(d.ptex.loc, Math.round(cx) - s / 2, Math.round(cy) - s / 2, s, s, 0f, 0f, EohObsPlanetTex.SIZE, EohObsPlanetTex.SIZE, EohObsPlanetTex.SIZE, EohObsPlanetTex.SIZE);
        }
        // Streaks appear once e passes 0.45, and their alpha ramps to full by e = 0.85.
        if (e > 0.45f) { // motion streaks
            float sa = Math.min(1f, (e - 0.45f) / 0.4f);
            // The seed depends only on the destination, so each planet gets the same streak
            // pattern on every jump.
            int seed = d.seed % 1000;
            g.drawManaged(() -> {
            for (int k = 0; k < 22; k++) {
                // Lane, speed and length are hashed from k and the seed, so each streak keeps its
                // lane between frames.
                float sy = EohObsPlanetTex.hash(k, 7, 3, seed) * H;
                float sp = 900f + EohObsPlanetTex.hash(k, 8, 3, seed) * 1100f;
                float len = 120f + EohObsPlanetTex.hash(k, 9, 3, seed) * 260f;
                // x moves at sp px/s and wraps over W + len, so each streak enters from the left
                // fully off screen; the k*211 term spreads them apart.
                float sx = (float) ((time * sp + k * 211) % (W + len)) - len;
                g.fill(Math.round(sx), Math.round(sy), Math.round(sx + len), Math.round(sy) + 2,
                    EohObsKit.col((int) (110 * sa), pal[4]));
            }});
        }
    }

    // ---------- selection panel ----------

    private int selBody() {
        if (selDest == null) return -1; // matched by destination object
        // Matching by identity finds the body again even if its index moved.
        for (int i = 0; i < view.bodies.size(); i++) if (view.bodies.get(i).d == selDest) return i;
        return -1;
    }

    private void select(int body) {
        // sel is the body index used by the orrery and the jump; selDest keeps the object for
        // selBody.
        sel = body;
        selDest = view.bodies.get(body).d;
        EohObsKit.playUi(SoundEvents.UI_BUTTON_CLICK.value(), 1.6f);
    }

    /** visited flag from the player data. */
    private boolean isVisited(EohObsDest d) {
        // The indices are checked against 7 and 4 before the array is read; anything outside
        // counts as not visited.
        return data != null && d.page >= 0 && d.page < 7 && d.button >= 0 && d.button < 4
            && data.visited[d.page][d.button];
    }

    private String status(EohObsDest d) {
        // Locked is checked before here, so a locked current dimension still shows NO SIGNAL.
        if (d.locked) return "NO SIGNAL";
        if (d.here) return "CURRENT POSITION";
        return isVisited(d) ? "JUMP READY - VISITED" : "JUMP READY";
    }

    private int statusColor(EohObsDest d) { return d.locked ? 0xA89BC9 : d.here ? EohObsKit.ACCENT : 0x9BF0A8; }

    private String jumpLabel(EohObsDest d) { return d.locked ? "LOCKED" : d.here ? "HERE" : "JUMP"; }

    /**
     * The value is right-aligned at rx at scale 0.72*ui, the label sits 8*ui to its left at
     * 0.55*ui, and the next row starts 13*ui lower.
     */
    private float rightRow(GuiGraphics g, String label, String value, int rx, float y, float ui, float a) {
        float vs = 0.72f * ui;
        float vx = rx - font.width(value) * vs;
        EohObsKit.text(g, font, value, vx, y, vs, EohObsKit.col((int) (240 * a), 0xEDE6FF), false);
        EohObsKit.text(g, font, label, vx - font.width(label) * 0.55f * ui - 8 * ui, y + 1 * ui, 0.55f * ui,
            EohObsKit.col((int) (200 * a), EohObsKit.ACCENT_DIM), false);
        return y + 13 * ui;
    }

    /** a wrapped paragraph, each line right aligned at rx. */
    private float paragraph(GuiGraphics g, String text, int rx, float y, int colW, float scale, int color) {
        // The wrap width is divided by scale so lines wrap in unscaled font units; for example
        // colW 150 at scale 0.65 wraps at 231.
        List<FormattedCharSequence> lines = font.split(Component.literal(text), Math.round(colW / scale));
        PoseStack ps = g.pose();
        for (FormattedCharSequence l : lines) {
            ps.pushPose();
            // Each line is shifted so that its scaled width ends exactly at rx.
            ps.translate(rx - font.width(l) * scale, y, 0f);
            ps.scale(scale, scale, 1f);
            g.drawString(font, l, 0, 0, color, false);
            ps.popPose();
            // Lines advance by 10 * scale, matching the scaled line height.
            y += 10f * scale;
        }
        return y;
    }

    /** locked: requirement and scan notice; open: the first sentence of the lore. */
    private float infoText(GuiGraphics g, EohObsDest d, int rx, float y, float ui, float a) {
        if (d.locked) {
            // This dimension skips the requirement row and shows its own wrapped notice instead.
            if (d.dim.equals("eoh:uncharted")) {
                return paragraph(g, "Unregistered body detected, coming in future update", rx, y + 2 * ui,
                    Math.round(width * 0.185f), 0.65f * ui, EohObsKit.col((int) (190 * a), 0xD9CCF7));
            }
            // The REQUIRES row appears only when a non-empty unlock text exists.
            if (d.unlock != null && !d.unlock.isEmpty()) y = rightRow(g, "REQUIRES", d.unlock, rx, y, ui, a);
            float s = 0.65f * ui;
            String l1 = "Unregistered body detected.", l2 = "Deep scan required.";
            EohObsKit.text(g, font, l1, rx - font.width(l1) * s, y + 2 * ui, s,
                EohObsKit.col((int) (190 * a), 0xD9CCF7), false);
            EohObsKit.text(g, font, l2, rx - font.width(l2) * s, y + 11 * ui, s,
                EohObsKit.col((int) (190 * a), 0xD9CCF7), false);
            // The returned y leaves room for both fixed notice lines.
            return y + 26 * ui;
        }
        String lore = d.lore != null ? d.lore : "No survey data yet.";
        // Only text up to the first ". " is kept, with its period: "Calm seas. Warm air." gives
        // "Calm seas.". If there is no match, or the match is at index 0, the whole lore is used.
        int cut = lore.indexOf(". ");
        String one = cut > 0 ? lore.substring(0, cut + 1) : lore; // short flavour line under the name
        return paragraph(g, one, rx, y + 2 * ui, Math.round(width * 0.185f), 0.68f * ui,
            EohObsKit.col((int) (215 * a), 0xD9CCF7));
    }

    /** native life list: one row per civilisation, with its icon and name or a discovery hint. */
    private float civLegend(GuiGraphics g, int[] cv, int rx, float y, float ui, float a) {
        // Icons are 16*ui, rows are the icon size plus 5*ui, the column is 138*ui wide, and the
        // header is 16*ui; total is the header plus all rows.
        int size = Math.round(16 * ui);
        float rowH = size + 5 * ui, lw = 138 * ui, hdr = 16 * ui;
        float x1 = rx, xl = rx - lw, rows0 = y + hdr, total = hdr + cv.length * rowH;
        // The known count feeds the "known/total" counter and turns it to the strong colour once
        // at least one is known.
        int known = 0; for (int civ : cv) if (EohObsPlanets.civKnown(civ)) known++;
        int dim = EohObsKit.col((int) (110 * a), EohObsKit.ACCENT);
        int soft = EohObsKit.col((int) (70 * a), EohObsKit.ACCENT);
        EohObsKit.text(g, font, "NATIVE LIFE", xl, y + 1 * ui, 0.55f * ui,
            EohObsKit.col((int) (210 * a), EohObsKit.ACCENT_DIM), false);
        String cnt = known + "/" + cv.length;
        EohObsKit.text(g, font, cnt, x1 - font.width(cnt) * 0.55f * ui, y + 1 * ui, 0.55f * ui,
            EohObsKit.col((int) (230 * a), known > 0 ? EohObsKit.strong() : EohObsKit.ACCENT_DIM), false);
        // 1px rules under the header and at the bottom
        int ly = Math.round(y + 10 * ui), lx0 = Math.round(xl), lx1 = Math.round(x1);
        g.drawManaged(() -> g.fill(lx0, ly, lx1, ly + 1, dim));
        for (int i = 0; i < cv.length; i++) {
            boolean k = EohObsPlanets.civKnown(cv[i]);
            int iy = Math.round(rows0 + i * rowH);
            // A known species shows its name; an unknown one shows "UNKNOWN - " plus its hint
            // code.
            String s = k ? EohObsPlanets.CIV_NAMES[cv[i]]
                : "UNKNOWN - " + EohObsPlanets.CIV_HINT[cv[i]];
            float ts = 0.62f * ui;
            int tc = EohObsKit.col((int) ((k ? 235 : 160) * a), k ? 0xEDE6FF : EohObsKit.ACCENT_DIM);
            // The icon sits at the right edge and the name is right-aligned 6*ui to its left.
            civIcon(g, cv[i], k, Math.round(x1 - size), iy, size, a); // icon or question mark
            EohObsKit.text(g, font, s, x1 - size - 6 * ui - font.width(s) * ts,
                iy + size / 2f - 3.5f * ui, ts, tc, false);
            // The row number is "0" plus the index, so it is two digits only for the first nine
            // rows.
            EohObsKit.text(g, font, "0" + (i + 1), xl, iy + size / 2f - 3f * ui, 0.55f * ui,
                EohObsKit.col((int) (170 * a), EohObsKit.ACCENT_DIM), false);
            // Dotted separators go only between rows; the last row gets the solid bottom rule
            // instead.
            if (i < cv.length - 1) civDots(g, xl, x1, iy + size + 2.5f * ui, soft, 6);
        }
        int by = Math.round(y + total), bx0 = Math.round(xl), bx1 = Math.round(x1);
        g.drawManaged(() -> g.fill(bx0, by, bx1, by + 1, dim));
        // The returned bottom edge becomes the panel's endY in drawInfoPanel.
        return y + total;
    }

    /** placeholder for the villager reputation section. */
    private float repPlaceholder(GuiGraphics g, int rx, float y, float ui, float a) {
        // This section has a fixed height of 30*ui whatever it draws.
        float lw = 138 * ui;
        EohObsKit.text(g, font, "VILLAGER REPUTATION", rx - lw, y, 0.55f * ui,
            EohObsKit.col((int) (200 * a), EohObsKit.ACCENT_DIM), false);
        String s = "NOT IMPLEMENTED YET";
        float sc = 0.62f * ui;
        EohObsKit.text(g, font, s, rx - lw / 2f - font.width(s) * sc / 2f, y + 14 * ui, sc,
            EohObsKit.col((int) (170 * a), EohObsKit.ACCENT_DIM), false);
        return y + 30 * ui;
    }

    /**
     * The right hand info panel, right aligned: icon, name, status, weather, info text,
     * jump button, then reputation and native life when the destination has civilisations.
     */
    private void drawInfoPanel(GuiGraphics g, int W, int H, EohObsDest d, float ui, float a, double time) {
        // At a = 0 the panel sits 28 px further right and slides into place as a rises.
        int rx = W - Math.round(44 * ui) + Math.round((1f - a) * 28f); // slides in with the reveal
        // The panel is centred on the last measured panelH but kept above 0.88H; the top limit of
        // 0.12H wins last. At H 480 with panelH 330: min(92.4, 75) = 75, and max(57.6, 75) = 75.
        float y = Math.round(Math.max(H * 0.12f, Math.min(H * 0.88f - panelH, H * 0.5f - panelH / 2f)));
        float startY = y;
        String name = d.locked ? "UNCHARTED" : d.name.toUpperCase();
        float maxW = W * 0.27f;
        int[] cv = EohObsPlanets.civsOf(d);
        int size = Math.round(44 * ui);
        EohObsPlanets.drawIcon(g, d, rx - size, Math.round(y), size, a, time);
        // Locked destinations skip the icon height but still call drawIcon above.
        y += (d.locked ? 0 : size) + 10 * ui;
        // Long names shrink toward about 0.8 to fit within 27% of the screen width.
        float scale = fitScale(name, 1.35f * ui, maxW);
        EohObsKit.text(g, font, name, rx - font.width(name) * scale, y, scale,
            EohObsKit.col((int) (255 * a), 0xFFFFFF), false);
        // Spacing follows the name's actual scale.
        y += 11 * scale + 5 * ui;
        String st = status(d);
        EohObsKit.text(g, font, st, rx - font.width(st) * 0.62f * ui, y, 0.62f * ui,
            EohObsKit.col((int) (230 * a), statusColor(d)), false);
        y += 14 * ui;
        // The weather block is drawn and advances y only for destinations where it applies.
        if (EohObsPanel.weatherApplies(d)) y = EohObsPanel.weather(g, font, d, rx, y, ui, a, time, owWeather);
        y = infoText(g, d, rx, y, ui, a);
        // jumpBtn writes btnX to btnH, and the lines below read them to place the next sections.
        jumpBtn(g, rx, y + 10 * ui, ui, a, d);
        float wy = btnY + btnH + 10 * ui;
        // With no civilisations the panel ends at the button's bottom edge.
        float endY = btnY + btnH;
        if (cv != null) {
            // Astralis gets the reputation placeholder; other destinations get the reputation
            // block plus 4*ui of spacing.
            if (d.dim.equals("eoh:astralis")) wy = repPlaceholder(g, rx, wy, ui, a);
            else wy = EohObsPanel.reputation(g, font, EohObsPlanets.worldRepOf(d), rx, wy, ui, a) + 4 * ui;
            endY = civLegend(g, cv, rx, wy, ui, a);
        }
        // measured panel height, used to centre the panel on the next frame
        float measured = Math.max(100f, Math.min(H * 0.8f, endY - startY));
        if (Math.abs(measured - panelH) > 3f) panelH = measured;
    }

    private void drawSelection(GuiGraphics g, int W, int H, float R, float ui, double time) {
        int bi = selBody();
        // Zeroing the box first means that any early return leaves the jump button unclickable.
        btnW = 0; btnH = 0;
        // No panel is drawn without a selection, when the selected body is not on this page, or
        // while the reveal is almost fully faded.
        if (selDest == null || bi < 0 || selAnim < 0.01f) return;
        EohObsDest d = selDest;
        float a = EohObsKit.smooth(selAnim);

        // corner brackets around the selected planet
        float fx = view.px[bi], fy = view.py[bi];
        float u = R / 240f;
        // The half size is 62% of the scaled body width plus 9 px, with a ±2 px pulse at 4 rad/s.
        float half = view.bodyW(d) * u * view.sizeMul * 0.62f + 9f + 2f * (float) Math.sin(time * 4.0);
        g.drawManaged(() -> {
        int c = EohObsKit.col((int) (230 * a), EohObsKit.ACCENT);
        int cxp = Math.round(fx), cyp = Math.round(fy), hh = Math.round(half), L = 6;
        // At each of the four corners, one horizontal and one vertical arm of length L point back
        // toward the planet.
        for (int sx = -1; sx <= 1; sx += 2) for (int sy = -1; sy <= 1; sy += 2) {
            int bx = cxp + sx * hh, by = cyp + sy * hh;
            g.fill(Math.min(bx, bx - sx * L), by, Math.max(bx, bx - sx * L) + 1, by + 1, c);
            g.fill(bx, Math.min(by, by - sy * L), bx + 1, Math.max(by, by - sy * L) + 1, c);
        }});

        drawInfoPanel(g, W, H, d, ui, a, time);
    }

    /**
     * Computed in render before the panel is drawn; read by mouseClicked.
     */
    private boolean hoverBtn;
    /**
     * Eased toward hoverBtn; it widens the underline and whitens the label.
     */
    private float btnAnim;

    /** jump button: scaled label with an underline that grows on hover; also sets the button's hit box. */
    private void jumpBtn(GuiGraphics g, int rx, float y, float ui, float a, EohObsDest d) {
        // Locked and current destinations show the button dimmed and without the hover growth,
        // though clicks still reach startTravel, which refuses them.
        boolean can = !d.locked && !d.here;
        String label = jumpLabel(d) + "  >";
        float ls = 1.25f * ui;
        int tw = Math.round(font.width(label) * ls);
        // The hit box pads the label by 6 px on each side horizontally and starts 4 px above it.
        btnX = rx - tw - 6; btnY = Math.round(y) - 4; btnW = tw + 12; btnH = Math.round(14 * ls) + 6;
        float ba = btnAnim;
        int acc = EohObsKit.ACCENT;
        int ux = rx - tw, uy = Math.round(y + 11 * ls);
        // The underline covers 35% of the label width and grows to 100% with btnAnim when a jump
        // is possible.
        int uw = Math.round(tw * (can ? 0.35f + 0.65f * ba : 0.35f));
        int uc = can ? EohObsKit.col((int) (255 * a), acc) : EohObsKit.col((int) (120 * a), EohObsKit.ACCENT_DIM);
        g.drawManaged(() -> g.fill(rx - uw, uy, rx, uy + 1, uc));
        EohObsKit.text(g, font, label, rx - tw, y, ls,
            can ? EohObsKit.col((int) (255 * a), ba > 0.5f ? 0xFFFFFF : acc)
                : EohObsKit.col((int) (170 * a), EohObsKit.ACCENT_DIM), false);
    }

    /** lowers the scale in 0.1 steps until the string fits into maxW, stopping near 0.8. */
    private float fitScale(String s, float scale, float maxW) {
        while (font.width(s) * scale > maxW && scale > 0.8f) scale -= 0.1f;
        // Because of the 0.1 steps, the result can end a little below 0.8, for example 1.35 steps
        // down to about 0.75.
        return scale;
    }

    /** known: icon tinted with the theme colour; unknown: outlined box with a question mark.
     *  Registers the hit rect for the tooltip. */
    private void civIcon(GuiGraphics g, int civ, boolean known, int x, int y, int size, float a) {
        // The hit rect is registered for known and unknown icons alike, so both get a tooltip.
        civHits.add(new int[] { x, y, size, civ, known ? 1 : 0 });
        if (known) {
            int c = EohObsKit.strong();
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // The icon is tinted through setColor, which is reset to white right after so later
            // blits are not tinted.
            g.setColor(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f, a);
            g.blit(EohObsPlanets.civIcon(civ), x, y, size, size, 0f, 0f, 16, 16, 16, 16);
            g.setColor(1f, 1f, 1f, 1f);
        } else {
            int line = EohObsKit.col((int) (120 * a), EohObsKit.ACCENT_DIM);
            g.drawManaged(() -> {
            g.fill(x, y, x + size, y + size, EohObsKit.col((int) (70 * a), 0)); // outlined block
            g.fill(x, y, x + size, y + 1, line);
            g.fill(x, y + size - 1, x + size, y + size, line);
            g.fill(x, y, x + 1, y + size, line);
            g.fill(x + size - 1, y, x + size, y + size, line);});
            // The question mark is scaled to the box: size / 11, so a 16 px box draws it at about
            // 1.45.
            float s = size / 11f;
            EohObsKit.text(g, font, "?", x + size / 2f, y + size / 2f - 4 * s, s,
                EohObsKit.col((int) (210 * a), EohObsKit.ACCENT_DIM), true);
        }
    }

    /** tooltip near the cursor for the hovered species icon. */
    private void civTooltip(GuiGraphics g, int W) {
        // Only the first rect under the cursor gets a tooltip; the method returns after drawing
        // it.
        for (int[] h : civHits) {
            if (lastMx < h[0] || lastMx > h[0] + h[2] || lastMy < h[1] || lastMy > h[1] + h[2]) continue;
            boolean k = h[4] == 1;
            String l1 = k ? EohObsPlanets.CIV_NAMES[h[3]] : "UNKNOWN";
            String hint = EohObsPlanets.CIV_HINT[h[3]];
            // The hint code chooses the discovery text: TALK and BOSS have their own lines, and
            // any other code reads as defeating one.
            String l2 = k ? "DISCOVERED" : hint.equals("TALK") ? "TALK TO ONE OF THEM"
                : hint.equals("BOSS") ? "DEFEAT THEIR BOSS" : "DEFEAT ONE OF THEM";
            // The width fits the wider of the two scaled lines plus 14 px; x is clamped so the box
            // stays 4 px inside the right edge.
            int w = Math.round(Math.max(font.width(l1) * 0.8f, font.width(l2) * 0.55f)) + 14;
            int x = Math.min(W - w - 4, lastMx + 12), y = lastMy + 12, h2 = 26;
            int line = EohObsKit.col(200, EohObsKit.ACCENT);
            g.drawManaged(() -> {
            g.fill(x, y, x + w, y + h2, EohObsKit.col(225, 0x0A0614));
            // 1px accent border
            g.fill(x, y, x + w, y + 1, line);
            g.fill(x, y + h2 - 1, x + w, y + h2, line);
            g.fill(x, y, x + 1, y + h2, line);
            g.fill(x + w - 1, y, x + w, y + h2, line);});
            EohObsKit.text(g, font, l1, x + 7, y + 4, 0.8f, EohObsKit.col(255, 0xFFFFFF), false);
            EohObsKit.text(g, font, l2, x + 7, y + 16, 0.55f, EohObsKit.col(220, EohObsKit.ACCENT_DIM), false);
            return;
        }
    }

    private void civDots(GuiGraphics g, float x0, float x1, float y, int c, int step) {
        int yy = Math.round(y);
        // One pixel is drawn every step pixels from x0 while x stays below x1.
        g.drawManaged(() -> {for (int x = Math.round(x0); x < x1; x += step) g.fill(x, yy, x + 1, yy + 1, c);});
    }

    // ---------- input ----------

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button, and only when no jump is running. Clicks are checked in order:
        // jump button, galaxy strip, bodies, then empty space.
        if (button == 0 && travelBody < 0) {
            // hoverBtn is only true when a panel was drawn, so sel refers to a body on this page.
            if (hoverBtn) { startTravel(sel); return true; }
            if (hoverPage >= 0) { setPage(hoverPage); return true; }
            if (view.hover >= 0) {
                // Clicking the already selected body starts the jump; clicking another body
                // selects it.
                if (view.hover == sel) startTravel(sel);
                else select(view.hover);
                return true;
            }
            // A click on empty space clears the selection and is consumed.
            if (sel >= 0) { sel = -1; return true; }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double delta) {
        // Scrolling down goes to the next page and scrolling up to the previous one; setPage
        // ignores moves past either end.
        setPage(cur + (delta < 0 ? 1 : -1)); return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Escape is consumed only while something is selected, so the next press reaches the base
        // class and closes the screen.
        if (key == GLFW.GLFW_KEY_ESCAPE && sel >= 0) { sel = -1; return true; } // esc clears selection, second esc closes
        // The arrow keys act alongside A and D; setPage's range check keeps cur within bounds.
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_A) { setPage(cur - 1); return true; }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_D) { setPage(cur + 1); return true; }
        // Either enter key jumps to the selected body, with the same refusals as a click.
        if ((key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) && sel >= 0) { startTravel(sel); return true; }
        // Keys 1 to 6 pick pages 0 to 5 through key - GLFW_KEY_1; a page beyond the list size is ignored
        // by setPage.
        if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_6) { setPage(key - GLFW.GLFW_KEY_1); return true; }
        return super.keyPressed(key, scanCode, modifiers);
    }
}
