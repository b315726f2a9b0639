#!/usr/bin/env python3
"""Writes the stand-in art of src/main/res: one solid shape for each image that the app's art would fill.
An image the code only shows is an XML shape; one that code decodes as a bitmap is a small PNG of the size it needs.
Run from the project root: python3 tools/mkart.py"""
import os
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from mkassets import png, shape  # noqa: E402

R = "src/main/res/"

# shapes the added layouts give their image views (the art they stand in for is unknown): name -> (kind, fill,
# stroke, corner radius in dp); a word on a button is a TextView of the layout, never part of the shape
ROLES = {
    "art_page": ("rectangle", "#FCE4EC", None, 0),  # a whole page's background picture
    "art_panel": ("rectangle", "#FFFFFF", "#F06292", 16),  # a dialog's or card's body
    "art_header": ("rectangle", "#F8BBD0", None, 12),  # a title bar or ribbon (dark text on it)
    "art_button": ("rectangle", "#8E24AA", None, 20),  # an action button (white word on it)
    "art_round_button": ("oval", "#EC407A", None, 0),  # a round icon button: close, back, settings (white word)
    "art_coin": ("oval", "#FFB300", "#E65100", 0),  # coins, gold, diamonds
    "art_star": ("rectangle", "#FFEE58", "#F9A825", 4),  # a star
    "art_icon": ("oval", "#4DB6AC", None, 0),  # a small picture: gift, tool, hint
    "art_badge": ("rectangle", "#FF7043", None, 4),  # a small mark: AD, new
    "art_picture": ("rectangle", "#CE93D8", None, 8),  # an illustration: title art, teaching picture, empty state
    "art_lock": ("rectangle", "#757575", None, 4),  # a lock
}


def xml_shape(kind, fill, stroke=None, corners=0, size=None):
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="%s">' % kind,
             '    <solid android:color="%s"/>' % fill]
    if stroke:
        lines.append('    <stroke android:width="2dp" android:color="%s"/>' % stroke)
    if corners:
        lines.append('    <corners android:radius="%ddp"/>' % corners)
    if size:
        w, h = size if isinstance(size, tuple) else (size, size)
        lines.append('    <size android:width="%ddp" android:height="%ddp"/>' % (w, h))
    return "\n".join(lines + ["</shape>", ""])


# the images that the code names, each for one missing picture: name -> (folder, kind, fill, stroke, corners, size in dp);
# paired states (on / off, selected / not, full / half / empty) differ in colour
FULL, HALF, EMPTY, DARK = "#FFD54F", "#FFF59D", "#E0E0E0", "#4A148C"
IMAGES = {
    # loading placeholders (Glide) and the covers' one
    "zx1112303710": ("drawable", "rectangle", "#EEEEEE", None, 0, None),
    "zx01559224154": ("drawable", "rectangle", "#E3F2FD", None, 8, None),
    # DIY picker tab backgrounds: selected / not
    "zx1927214678": ("drawable", "rectangle", "#F48FB1", None, 12, None),
    "zx02036246199": ("drawable", "rectangle", "#F5F5F5", None, 12, None),
    # sticker cell backgrounds bg1 / bg2 / other (bg2 also behind the frames' covers)
    "zx01470101087": ("drawable", "rectangle", "#FFF9C4", None, 8, None),
    "zx01469177566": ("drawable", "rectangle", "#E1F5FE", None, 8, None),
    "zx01471948129": ("drawable", "rectangle", "#F3E5F5", None, 8, None),
    # number level card border: open / finished / locked
    "zx996544342": ("drawable", "rectangle", "#F48FB1", None, 10, None),
    "zx994697300": ("drawable", "rectangle", "#66BB6A", None, 10, None),
    "zx995620821": ("drawable", "rectangle", "#BDBDBD", None, 10, None),
    # remove-ads button once bought (white text on it)
    "bg_pay_purchased": ("mipmap", "rectangle", "#757575", None, 20, None),
    "ic_reward_default": ("mipmap", "oval", "#26C6DA", None, 0, None),
    # review stars: not chosen / chosen
    "zx1133189572": ("mipmap", "rectangle", EMPTY, "#9E9E9E", 4, None),
    "zx0559179501": ("mipmap", "rectangle", FULL, "#F9A825", 4, None),
    # DIY progress icon: mode 1 / other
    "zx1346545429": ("mipmap", "rectangle", "#66BB6A", None, 8, None),
    "zx29774469": ("mipmap", "rectangle", "#FFA726", None, 8, None),
    # finish page continue button: two kinds (light, for the dark word on it)
    "zx01423240751": ("mipmap", "rectangle", "#A5D6A7", None, 20, None),
    "zx1538986604": ("mipmap", "rectangle", "#D1C4E9", None, 20, None),
    # flying stars (made in code, wrap_content): full / half; the burst's star
    "zx02080182044": ("mipmap", "rectangle", FULL, "#F9A825", 4, 24),
    "zx307482427": ("mipmap", "rectangle", HALF, "#FBC02D", 4, 24),
    "zx512796897": ("mipmap", "oval", "#FFEB3B", "#F9A825", 0, 20),
    # praise after quick taps (made in code, wrap_content): good / great / amazing
    "zx01212342595": ("mipmap", "rectangle", "#81C784", None, 16, (100, 50)),
    "zx1697241763": ("mipmap", "rectangle", "#4FC3F7", None, 16, (100, 50)),
    "zx2046025139": ("mipmap", "rectangle", "#BA68C8", None, 16, (100, 50)),
    # app promotion banners of the paint home page, and its alternate picture
    "zx01945937882": ("mipmap", "rectangle", "#F8BBD0", None, 8, None),
    "zx1517830603": ("mipmap", "rectangle", "#D1C4E9", None, 8, None),
    "zx1048063063": ("mipmap", "rectangle", "#B3E5FC", None, 8, None),
    "zx02030220728": ("mipmap", "rectangle", "#FFCC80", None, 8, None),
    "ic_auto_tool": ("mipmap", "oval", "#42A5F5", None, 0, None),
    "ic_tip_tool": ("mipmap", "oval", "#FFCA28", None, 0, None),
    # reward kinds 1-4
    "zx0419831437": ("mipmap", "oval", "#FFB300", None, 0, None),
    "zx01628258284": ("mipmap", "oval", "#29B6F6", None, 0, None),
    "zx1414545372": ("mipmap", "oval", "#66BB6A", None, 0, None),
    "zx418129409": ("mipmap", "oval", "#AB47BC", None, 0, None),
    # settings: vibration / sound / music icons on and off, switch on and off
    "zx1391517099": ("mipmap", "oval", "#7E57C2", None, 0, None),
    "zx8077113": ("mipmap", "oval", "#D1C4E9", None, 0, None),
    "zx0807749758": ("mipmap", "oval", "#26A69A", None, 0, None),
    "zx550281282": ("mipmap", "oval", "#B2DFDB", None, 0, None),
    "zx0381497940": ("mipmap", "oval", "#EC407A", None, 0, None),
    "zx879185752": ("mipmap", "oval", "#F8BBD0", None, 0, None),
    "zx1537397932": ("mipmap", "rectangle", "#66BB6A", None, 16, None),
    "zx1037167539": ("mipmap", "rectangle", "#BDBDBD", None, 16, None),
    "zx01900301372": ("mipmap", "oval", "#FF8A65", None, 0, None),
    # number game: pause (while playing) / play, zoomed / whole picture, board zoom toggle checked / not (light, for
    # the dark word on them)
    "zx01220482871": ("mipmap", "oval", "#F8BBD0", None, 0, None),
    "zx0822907741": ("mipmap", "oval", "#C8E6C9", None, 0, None),
    "zx1610763764": ("mipmap", "oval", "#9FA8DA", None, 0, None),
    "zx1390965766": ("mipmap", "oval", "#E8EAF6", None, 0, None),
    "zx378928662": ("mipmap", "oval", "#9FA8DA", None, 0, None),
    "zx01137869389": ("mipmap", "oval", "#E8EAF6", None, 0, None),
    # star bars: half / full, the middle one half / full; rating stars full / half / empty
    "zx237269756": ("mipmap", "rectangle", HALF, "#FBC02D", 4, None),
    "zx0358049755": ("mipmap", "rectangle", FULL, "#F9A825", 4, None),
    "zx01233765557": ("mipmap", "rectangle", "#FFCC80", "#FB8C00", 4, None),
    "zx1786166082": ("mipmap", "rectangle", "#FF9800", "#E65100", 4, None),
    "zx01338109094": ("mipmap", "rectangle", FULL, "#F9A825", 4, None),
    "zx616634161": ("mipmap", "rectangle", HALF, "#FBC02D", 4, None),
    "zx495385366": ("mipmap", "rectangle", EMPTY, "#9E9E9E", 4, None),
    # step star view: three step kinds and the decal step
    "zx01592262427": ("mipmap", "oval", "#4DB6AC", None, 0, None),
    "zx0722780836": ("mipmap", "oval", "#7986CB", None, 0, None),
    "zx01989606205": ("mipmap", "oval", "#F06292", None, 0, None),
    "zx1461087525": ("mipmap", "oval", "#FFB74D", None, 0, None),
    # diamond price behind its number: too few diamonds (grey text) / enough (pink text)
    "zx01418381063": ("mipmap", "rectangle", "#263238", None, 10, None),
    "zx1451332155": ("mipmap", "rectangle", DARK, None, 10, None),
    # album price icon: priced / other
    "zx1714507678": ("mipmap", "oval", "#FFB300", None, 0, None),
    "zx1979541303": ("mipmap", "oval", "#66BB6A", None, 0, None),
    # sign-in day: claimed / today / later / missed; day label (pink text) open / missed; clock open / missed
    "zx0371923460": ("mipmap", "rectangle", "#C8E6C9", None, 12, None),
    "zx0373770502": ("mipmap", "rectangle", "#FFE082", None, 12, None),
    "zx0370999939": ("mipmap", "rectangle", "#FFFFFF", "#F48FB1", 12, None),
    "zx0372846981": ("mipmap", "rectangle", "#E0E0E0", None, 12, None),
    "zx02115656226": ("mipmap", "rectangle", DARK, None, 8, None),
    "zx02114732705": ("mipmap", "rectangle", "#263238", None, 8, None),
    "zx02113809184": ("mipmap", "oval", "#EC407A", None, 0, None),
    "zx02112885663": ("mipmap", "oval", "#9E9E9E", None, 0, None),
    # teaching dialog's two top pictures
    "zx0588140059": ("mipmap", "rectangle", "#CE93D8", None, 12, None),
    "zx0589063580": ("mipmap", "rectangle", "#90CAF9", None, 12, None),
    # gift reached at 40 / 70 %, and at 100 %
    "zx1635864600": ("mipmap", "oval", "#FF7043", None, 0, None),
    "zx1636788121": ("mipmap", "oval", "#E53935", None, 0, None),
    # small lock on a level card: its background and picture
    "zx1845382472": ("mipmap", "rectangle", "#7E57C2", None, 12, None),
    "zx1752219145": ("mipmap", "oval", "#FFFFFF", None, 0, None),
}
# DIY picker tabs (jewelry, goods, decorate, text): selected (dark border) / not; light, for the dark word on them
for sel, norm, light in (("zx989662598", "zx0859226444", "#E1BEE7"), ("zx01549802926", "zx896275328", "#BBDEFB"),
                         ("zx1333852719", "zx0515036323", "#B2DFDB"), ("zx1800146325", "zx048742717", "#FFE0B2")):
    IMAGES[sel] = ("mipmap", "oval", light, DARK, 0, 28)
    IMAGES[norm] = ("mipmap", "oval", light, None, 0, 28)
# paint tools: selected (dark border) / not, light for the dark word on them; the size bar's thumb of each pen
for sel, norm, thumb, c, light in (("zx01627209278", "zx818868976", None, "#42A5F5", "#BBDEFB"),  # bucket
                                   ("zx1570254308", "zx0278634734", "zx01827257036", "#FFA726", "#FFE0B2"),  # pencil
                                   ("zx1272955101", "zx0575933941", "zx42482861", "#EF5350", "#FFCDD2"),  # crayon
                                   ("zx717407801", "zx01131481241", "zx888993899", "#26C6DA", "#B2EBF2"),  # watercolour
                                   ("zx01470234406", "zx975843848", "zx1889536147", "#66BB6A", "#C8E6C9"),  # marker
                                   ("zx1093258452", "zx0755630590", "zx1316780324", "#AB47BC", "#E1BEE7"),  # seal
                                   ("zx1483895907", "zx0364993135", "zx01663196365", "#F48FB1", "#FCE4EC"),  # eraser
                                   ("zx01474448611", "zx971629643", None, "#FFEE58", "#FFF9C4")):  # rainbow
    IMAGES[sel] = ("mipmap", "rectangle", light, DARK, 10, None)
    IMAGES[norm] = ("mipmap", "rectangle", light, None, 10, None)
    if thumb:
        IMAGES[thumb] = ("mipmap", "oval", c, "#FFFFFF", 0, 24)
# powders (glitter, butterfly, bubble, snow, star, sequin, lace): icon, icon selected (dark border), corner mark
for (normal, selected, cover), c in zip((("zx01372024405", "zx476864637", "zx01094742430"),
                                         ("zx113373704", "zx1962262746", "zx709298849"),
                                         ("zx1530435473", "zx0915642781", "zx632437812"),
                                         ("zx1771860967", "zx0674217287", "zx0650947584"),
                                         ("zx100077911", "zx1948966953", "zx02081426886"),
                                         ("zx2069150892", "zx0376927362", "zx01001583899"),
                                         ("zx607880860", "zx01838197394", "zx01033645569")),
                                        ("#F48FB1", "#BA68C8", "#64B5F6", "#4DD0E1", "#FFD54F", "#FFB74D", "#81C784")):
    IMAGES[normal] = ("mipmap", "oval", c, None, 0, None)
    IMAGES[selected] = ("mipmap", "oval", c, DARK, 0, None)
    IMAGES[cover] = ("mipmap", "rectangle", c, None, 3, None)


def ring(size, rgb, inner):  # a ring from inner (a fraction of the radius) to the edge
    def f(x, y):
        r = ((x - size / 2 + .5) ** 2 + (y - size / 2 + .5) ** 2) ** .5 / (size / 2)
        return rgb + (255 * (inner <= r < .95),)
    return png(size, size, f)


def nine_patch_frame(inside, border, rgb):  # a frame: border px of colour round a clear middle, stretched in the middle
    n = inside + 2

    def f(x, y):
        if x == 0 or y == 0:  # stretch marks: the middle third of the top row and the left column
            return (0, 0, 0, 255) if inside // 3 < max(x, y) <= inside - inside // 3 else (0, 0, 0, 0)
        if x == n - 1 or y == n - 1:
            return (0, 0, 0, 0)
        edge = min(x - 1, y - 1, inside - x, inside - y) < border
        return rgb + (255 * edge,)
    return png(n, n, f)


# images the code decodes as bitmaps (BitmapFactory), at xxhdpi (3 px a dp)
BITMAPS = {
    "zx0888424953.png": ring(84, (255, 255, 255), .8),  # gradient bar thumb: a ring round its 11 dp colour dot
    "zx590437443.9.png": nine_patch_frame(30, 9, (142, 36, 170)),  # frame round the gradient bar
    "zx0351132904.png": shape("circle", 72, (229, 57, 53)),  # sticker delete handle
    "zx1102369422.png": shape("circle", 72, (30, 136, 229)),  # sticker turn / scale handle
    "img_slider.png": png(138, 150, lambda x, y: (123, 31, 162, 255)),  # reward slider's moving marker
}


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w" if isinstance(data, str) else "wb").write(data)


def main():
    for name, (kind, fill, stroke, corners) in ROLES.items():
        write(R + "drawable/%s.xml" % name, xml_shape(kind, fill, stroke, corners))
    for name, (folder, kind, fill, stroke, corners, size) in IMAGES.items():
        write(R + "%s/%s.xml" % (folder, name), xml_shape(kind, fill, stroke, corners, size))
        stale = R + "%s/%s.png" % ("drawable" if folder == "drawable" else "mipmap-xxhdpi", name)
        if os.path.exists(stale):
            os.remove(stale)
    for name, data in BITMAPS.items():
        write(R + "mipmap-xxhdpi/" + name, data)


if __name__ == "__main__":
    main()
