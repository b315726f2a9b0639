#!/usr/bin/env python3
"""Writes src/main/assets, encoded as the app reads them, and the data of the local server (stubs/server).
Run from the project root: python3 tools/mkassets.py (needs openssl). PORT below is the one place the port is set."""
import json, math, os, random, struct, subprocess, zipfile, zlib

PORT = 18080
BASE = "http://127.0.0.1:%d/" % PORT
A, S = "src/main/assets/", "stubs/server/"
PKG = "art.games.color.princess.coloring."
SECRET = "zxophjkl"
P = {"localAssetsKey": "k3y4ss3t", "urlImageKey": "1mgK3y00", "loadJsonAES": "l0adJs0nAesKey16", "loadJsonUrl": BASE,
     "downloaderUrl": BASE + "cdn/", "loginUrl": BASE + "pay/", "adApiUrl": BASE, "chnl": "google",
     "aesKey": "payAesKey0123456", "aesIV": "payAesIv01234567"}
FILES = ["areas.json", "groups.json", "share.png", "map.png", "p5.png", "line.png", "region.png", "p8.png", "hdline.dat",
         "hdline.png", "cut.png"]
P.update({"path%d" % (i + 1): n for i, n in enumerate(FILES)})
AK = P["localAssetsKey"]
PALETTE = [(255, 138, 180), (255, 202, 88), (129, 212, 250), (165, 214, 167), (206, 147, 216), (255, 171, 145),
           (128, 203, 196), (255, 241, 118)]


def jhash(s):  # java.lang.String.hashCode
    h = 0
    for ch in s:
        h = (31 * h + ord(ch)) & 0xFFFFFFFF
    return h - (1 << 32) if h & 0x80000000 else h


def build_key(base, secret):  # AssetLoader.buildKey
    return secret[0] + str(abs(jhash(base + secret)))


def xor(data, key):
    k = key.encode()
    return bytes(b ^ k[i % len(k)] for i, b in enumerate(data))


def write(path, data, key=None):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    data = data.encode() if isinstance(data, str) else data
    open(path, "wb").write(xor(data, key) if key else data)


def js(o):
    return json.dumps(o, separators=(",", ":"))


def aes(text):  # ConfigUtil: AES/CBC/PKCS5, key appcomcomappbest, IV 0000000000000000, Base64
    return subprocess.run(["openssl", "enc", "-aes-128-cbc", "-K", b"appcomcomappbest".hex(), "-iv",
                           b"0000000000000000".hex(), "-base64", "-A"], input=text.encode(), capture_output=True,
                          check=True).stdout


def png(w, h, f):
    raw = bytearray()
    for y in range(h):
        raw.append(0)
        for x in range(w):
            raw += bytes(f(x, y))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(raw), 9)) + chunk(b"IEND", b""))


def zipped(files):
    out = "/tmp/mkassets.zip"
    with zipfile.ZipFile(out, "w") as z:
        for name, data in files.items():
            z.writestr(zipfile.ZipInfo(name, (2024, 1, 1, 0, 0, 0)), data,
                       zipfile.ZIP_STORED if name.endswith(".png") else zipfile.ZIP_DEFLATED)
    return open(out, "rb").read()


def shape(kind, size, rgb):
    def f(x, y):
        u, v = (x - size / 2 + .5) / (size / 2), (size / 2 - y - .5) / (size / 2)
        r, t = math.hypot(u, v), math.atan2(v, u)
        inside = {"circle": r < .8, "ring": .5 < r < .85, "star": r < .45 + .4 * abs(math.cos(2.5 * t)),
                  "heart": ((u / .8) ** 2 + (v / .8 + .2) ** 2 - 1) ** 3 - (u / .8) ** 2 * (v / .8 + .2) ** 3 < 0,
                  "soft": True}[kind]
        a = max(0, 255 - int(r * 255)) if kind == "soft" else 255 * inside
        return rgb + (a,)
    return png(size, size, f)


def border(w, h, rgb, step):
    return png(w, h, lambda x, y: rgb + (255 * (min(x, y, w - 1 - x, h - 1 - y) < 6 and (x + y) // step % 2 == 0),))


def voronoi(seed, n, size=96):
    rnd, pts = random.Random(seed), []
    while len(pts) < n:
        p = (rnd.randint(8, size - 9), rnd.randint(8, size - 9))
        if all((p[0] - q[0]) ** 2 + (p[1] - q[1]) ** 2 > 196 for q in pts):
            pts.append(p)
    lab = [[min(range(n), key=lambda i: (x - pts[i][0]) ** 2 + (y - pts[i][1]) ** 2) for x in range(size)]
           for y in range(size)]
    line = [[x in (0, size - 1) or y in (0, size - 1) or lab[y][x] != lab[y][x + 1] or lab[y][x] != lab[y + 1][x]
             for x in range(size)] for y in range(size)]
    areas = []
    for i in range(n):
        cells = [(x, y) for y in range(size) for x in range(size) if lab[y][x] == i and not line[y][x]]
        xs, ys = [c[0] for c in cells], [c[1] for c in cells]
        cx, cy = sum(xs) / len(xs), sum(ys) / len(ys)
        lx, ly = min(cells, key=lambda c: (c[0] - cx) ** 2 + (c[1] - cy) ** 2)
        areas.append({"identify": i + 1, "x": lx, "y": ly, "w": size, "h": size, "lx": min(xs), "ly": min(ys),
                      "rx": max(xs), "ry": max(ys), "areaColor": [20 + i * 9, 240 - i * 7, (60 + i * 53) % 256, 255]})
    return pts, lab, line, areas


def picture_zip(seed):  # free colour: path1 areas, path3 coloured picture, path4 region map, path6 line art
    pts, lab, line, areas = voronoi(seed, 9)
    for a in areas:
        a["originColor"] = list(PALETTE[(seed + a["identify"]) % 8]) + [255]
    col = lambda x, y: (60, 60, 60, 255) if line[y][x] else tuple(areas[lab[y][x]]["originColor"])
    files = {P["path1"]: js(areas), P["path3"]: png(96, 96, col),
             P["path4"]: png(96, 96, lambda x, y: (0, 0, 0, 0) if line[y][x] else tuple(areas[lab[y][x]]["areaColor"])),
             P["path6"]: png(96, 96, lambda x, y: (60, 60, 60, 255 * line[y][x]))}
    return zipped(files), png(96, 96, lambda x, y: (60, 60, 60, 255) if line[y][x] else (255, 255, 255, 255))


def level_zip(seed):  # number game: path1 areas, path2 groups, path4 picture, path7 region map, path11 cut-out
    pts, lab, line, areas = voronoi(seed, 10)
    bg = [i + 1 for i, p in enumerate(pts) if min(p[0], p[1], 95 - p[0], 95 - p[1]) < 20][:4] or [1]
    rest = [a["identify"] for a in areas if a["identify"] not in bg]
    groups = [bg] + [g for g in (rest[0::3], rest[1::3], rest[2::3]) if g]
    for a in areas:
        g = next(j for j, ids in enumerate(groups) if a["identify"] in ids)
        a["originColor"] = list((235, 235, 245) if g == 0 else PALETTE[(seed + 3 * g) % 8]) + [255]
    col = lambda x, y: (60, 60, 60, 255) if line[y][x] else tuple(areas[lab[y][x]]["originColor"])
    isbg = lambda x, y: lab[y][x] + 1 in bg and lab[min(y + 1, 95)][x] + 1 in bg and lab[y][min(x + 1, 95)] + 1 in bg
    files = {P["path1"]: js(areas), P["path2"]: js(groups), P["path4"]: png(96, 96, col),
             P["path7"]: png(96, 96, lambda x, y: (0, 0, 0, 0) if line[y][x] else tuple(areas[lab[y][x]]["areaColor"])),
             P["path11"]: png(96, 96, lambda x, y: (0, 0, 0, 0) if isbg(x, y) else col(x, y))}
    return zipped(files), files[P["path4"]], png(96, 96, lambda x, y: (60, 60, 60, 255 * line[y][x]))


def pic(i, unlock=0, num=0):
    p = {"id": i, "materialName": "p%d" % i, "sourceUrl": "zips/p%d.zip" % i, "sourceImg": "covers/p%d.jpg" % i,
         "unlockType": unlock, "sort": 200 - i}
    return dict(p, unlockNumber=num) if num else p


def library():
    names = {525: ("Royal Ball", 1), 524: ("Fairy Garden", 1), 526: ("Snow Castle", 1), 527: ("Free Friends", 0)}
    albums, pics = [], []
    for k, (gid, (name, unlock)) in enumerate(names.items()):
        items = [pic(101 + 3 * k + j, unlock) for j in range(3)]
        if gid == 527:
            items[1] = pic(items[1]["id"], 3, 20)
        albums.append({"id": gid, "groupName": name, "groupMaterialImg": "covers/album_%d.jpg" % gid,
                       "extendJson": js({"introduction": name + ": %d pictures to colour" % len(items)}),
                       "materialInfoDOList": items})
        pics += items
    pics += [pic(i, 3, 10 + i % 3 * 10) if i % 5 == 0 else pic(i, 1 if i == 121 else 0) for i in range(113, 141)]
    levels = [{"id": 900 + n, "materialName": "n%d" % (900 + n), "sourceUrl": "zips/n90%d.zip" % min(n, 3), "sourceImg":
               "covers/n90%d.jpg" % min(n, 3), "hdlineUrl": "lines/n90%d.png" % min(n, 3), "sort": 14 - n}
              for n in range(1, 14)]  # levels 4-13 reuse level 3's files
    levels[1]["property"] = js([{"rewardType": 1, "rewardCount": 20}])
    return {"mainGroups": {"426": [{"id": -2, "groupName": "Albums"}, {"id": -1, "groupName": "All"},
                                   {"id": 601, "groupName": "Princess"}, {"id": 602, "groupName": "Pets"}]},
            "groups": {"426": [{"id": 523, "lanleZoChildrenGroupDTOList": albums}],
                       "736": [{"id": 737, "lanleZoChildrenGroupDTOList": [
                           {"id": 738, "groupName": "Levels", "materialInfoDOList": levels}]}]},
            "materials": {"426": pics},
            "ads": [{"adid": 7000 + k, "type": "video", "videoUrl": "ad1.mp4", "dlpkg": "com.example." + g, "title": t,
                     "subtitle": "Free game", "text": "Play now", "videoDura": 1, "keep": 5, "clickPosType": 1,
                     "urlAtu": "market", "dpUrl": "market://details?id=com.example." + g}
                    for k, (g, t) in enumerate((("puzzle", "Puzzle Land"), ("dressup", "Dress Up Party")), 1)],
            "tabs": {"601": [p["id"] for p in pics if p["id"] % 2], "602": [p["id"] for p in pics if not p["id"] % 2]}}


def decal(uid, shp, rgb, unlock=0, day=0, **extra):
    path = "file:///android_asset/decal/%s.png" % uid
    write(A + "decal/%s.png" % uid, shape(shp, 64, rgb))
    d = {"uId": uid, "name": uid, "minPath": path, "bigPath": path, "unlockType": unlock, **extra}
    return dict(d, siginUnlockDay=day) if day else d


def flame(name, rgb, unlock=0, day=0, wall=True):
    base = "file:///android_asset/flame/%s/" % name
    write(A + "flame/%s/border_1.png" % name, border(48, 48, rgb, 4))
    if name != "none":
        write(A + "flame/%s/border.png" % name, border(96, 96, rgb, 8))
        write(A + "flame/%s/border_2.png" % name, border(54, 96, rgb, 8))
    d = {"uId": name, "name": name, "minPath": base + "border_1.png", "bigPath": base + "border.png",
         "bigPathWallpaper": base + "border_2.png", "isAdapterWallpaper": wall, "unlockType": unlock}
    return dict(d, siginUnlockDay=day) if day else d


def main():
    write(A + build_key("localParams", SECRET) + ".json", js(P), SECRET)
    write(A + build_key("info", AK) + ".json", "{}", AK)
    write(A + "comAppConfig.json", aes(js({
        "isTestAd": "0", "channel": "google", "channelABC": "1:1:1", "appId": "10001", "umengKey": BASE[:-1],
        "eventHost": BASE[:-1], "userHost": BASE[:-1], "PrivacyPolicyUrl": BASE + "privacy.html",
        "TermsServiceUrl": BASE + "terms.html", "open_unit_id": "ca-app-pub-3940256099942544/9257395921",
        "inter_unit_id": "ca-app-pub-3940256099942544/1033173712", "video_unit_id": "ca-app-pub-3940256099942544/5224354917",
        "banner_unit_id": "ca-app-pub-3940256099942544/9214589741", "api_video_unit_id": "28001"})))
    write(A + "comUserTimeConfig.json", aes(js({"userDayConfig": [1, 2, 3, 7, 14], "userTimeConfig": [5, 10, 20, 30, 60]})))
    write(A + "product_info.json", aes(js([{"type": 2, "subPeriod": "", "productId": PKG + p}
                                           for p in ("noads", "allpictures", "album1", "album2", "album3")])))
    lib = library()
    write(S + "library.json", js(lib))
    pics, groups = lib["materials"]["426"], lib["groups"]
    byid = {p["id"]: p for p in pics}
    snap = lambda name, o: write(A + "json/%s.json" % name, js({"data": o}), AK)
    snap("newtitle_426", {"lanleZoMainGroupDTOList": lib["mainGroups"]["426"]})
    snap("found_426", {"lanleZoChildrenGroupDTOList": groups["426"]})
    snap("found_new_736", {"lanleZoChildrenGroupDTOList": groups["736"]})
    snap("mate_426_-1_1", {"materialInfoDTOList": sorted(pics, key=lambda p: -p["sort"])[:32]})
    for tab, ids in lib["tabs"].items():
        snap("mate_426_%s_1" % tab, {"materialInfoDTOList": [byid[i] for i in ids][:16]})
    bundled = ["p110", "p112", "n901"]
    write(A + "unline/zips.txt", "," + ",".join(n + ".zip" for n in bundled) + ",", AK)
    write(A + "unline/covers.txt", "," + ",".join(n + ".jpg" for n in bundled) + ",", AK)
    for p in pics:
        z, cover = picture_zip(p["id"])
        write(S + "cdn/" + p["sourceUrl"], z)
        write(S + "cdn/" + p["sourceImg"], cover)
    for n in (1, 2, 3):
        z, cover, hd = level_zip(900 + n)
        write(S + "cdn/zips/n90%d.zip" % n, z)
        write(S + "cdn/covers/n90%d.jpg" % n, cover)
        write(S + "cdn/lines/n90%d.png" % n, hd)
    for k, g in enumerate(groups["426"][0]["lanleZoChildrenGroupDTOList"]):
        write(S + "cdn/" + g["groupMaterialImg"], shape("heart", 96, PALETTE[k]))
    for n in bundled:
        write(A + "unline/zips/%s.zip" % n, open(S + "cdn/zips/%s.zip" % n, "rb").read(), AK)
        write(A + "unline/covers/%s.jpg" % n, open(S + "cdn/covers/%s.jpg" % n, "rb").read(), AK)
    write(A + "json/new_color_picker.json", js([
        {"baseColor": "#FF5EBB", "colorBaseName": "warm", "colorType": 0, "unlockModel": 0, "childenColors": [
            {"childColor": c} for c in ("#FF5EBB", "#FFB300", "#FF7043", "#E53935", "#8E24AA", "#FFFFFF")]},
        {"baseColor": "#42A5F5", "colorBaseName": "cool", "colorType": 0, "unlockModel": 0, "childenColors": [
            {"childColor": c} for c in ("#42A5F5", "#26C6DA", "#66BB6A", "#9CCC65", "#5C6BC0", "#212121")]},
        {"baseColor": "#FFD54F", "colorBaseName": "glitter", "colorType": 3, "unlockModel": 0, "childenColors": [
            {"childColor": c} for c in ("#FFD54F", "#F48FB1", "#B39DDB")]},
        {"baseColor": "#FF80AB", "gradientColor": "#7C4DFF", "colorBaseName": "galaxy", "colorType": 2, "unlockModel": 1,
         "childenColors": [{"childColor": c} for c in ("#FF80AB,#7C4DFF", "#FFD54F,#FF7043", "#4FC3F7,#1DE9B6")]}]), AK)
    g = "local_google/json/beautify_"
    write(A + g + "decal_shoushi.json", js([decal("wand", "star", (255, 213, 79)), decal("crown", "star", (255, 179, 0), 6, 2),
                                            decal("ring", "ring", (244, 143, 177), 1)]))
    write(A + g + "decal_wuping.json", js([decal("teddy", "circle", (161, 136, 127), 6, 6), decal("cake", "circle", (255, 204, 188)),
                                           decal("balloon", "circle", (239, 83, 80))]))
    write(A + g + "decal_zhuangshi.json", js([decal("bow", "heart", (236, 64, 122), 6, 4), decal("heart", "heart", (229, 57, 53)),
                                              decal("star", "star", (255, 235, 59))]))
    write(A + g + "text.json", js([decal("love", "heart", (255, 255, 255), 6, 5, textBgColor="#FF5EBB"),
                                   decal("wow", "star", (255, 255, 255), textBgColor="#42A5F5"),
                                   decal("cute", "circle", (255, 255, 255), textBgColor="#66BB6A")]))
    write(A + g + "flame.json", js([flame("none", (189, 189, 189)), flame("lace", (244, 143, 177), wall=False),
                                    flame("stars", (255, 213, 79), 6, 3), flame("hearts", (236, 64, 122), 6, 7)]))
    days = ["rabinbow_brush", "crown", "stars", "bow", "love", "teddy", "hearts"]
    icon = {"crown": "decal/crown", "bow": "decal/bow", "love": "decal/love", "teddy": "decal/teddy",
            "stars": "flame/stars/border_1", "hearts": "flame/hearts/border_1"}
    write(A + "json/sigin_reward.json", js([{"rewardResouceName": n, "siginUnlockDay": d + 1, "rewardResoucePath":
                                            "file:///android_asset/%s.png" % icon[n] if n in icon else ""}
                                           for d, n in enumerate(days)]), AK)
    white = (255, 255, 255)
    for name, kind, size in (("nabi", "soft", 32), ("eraser", "circle", 32), ("maker", "circle", 24), ("qianbi", "soft", 16),
                             ("watermaker", "soft", 48)):
        write(A + "pen/%s.png" % name, shape(kind, size, white), AK)
    write(A + "seals/seal_star.png", shape("star", 64, white), AK)
    for n in (1, 2, 3, 5, 6, 8, 9):
        rnd = random.Random(n)
        dots = {(rnd.randrange(64), rnd.randrange(64)) for _ in range(40 * n)}
        write(A + "loosepowder/%d.png" % n, png(64, 64, lambda x, y: white + (255 * ((x, y) in dots),)), AK)
    for n, (c1, c2) in enumerate((((255, 236, 179), (255, 138, 180)), ((179, 229, 252), (165, 214, 167))), 1):
        write(A + "numberBg/number_bg_%d.png" % n, png(96, 160, lambda x, y: tuple(
            int(a + (b - a) * y / 159) for a, b in zip(c1, c2)) + (255,)), AK)
    for n in ("paintbrush", "diy1", "diy2", "create_guild", "color_finsh", "color_finsh_black", "snow", "confetti", "petal"):
        write(A + "lottile/%s.json" % n, js({"v": "5.7.4", "fr": 30, "ip": 0, "op": 30, "w": 100, "h": 100, "nm": n,
                                             "ddd": 0, "assets": [], "layers": []}))
    vsh = "attribute vec4 vPosition;attribute vec2 vCoord;uniform mat4 vMatrix;varying vec2 aCoord;\n" \
          "void main(){gl_Position=vMatrix*vPosition;aCoord=vCoord;}\n"
    head = "precision mediump float;varying vec2 aCoord;uniform sampler2D uTextureMask;uniform vec4 colors[4];\n" \
           "uniform int gradientColorCount;uniform float owh,startY,endY,sourceHeight,uUseloosePowder;\n" \
           "vec4 grad(vec4 c){return gradientColorCount>1?mix(colors[0],colors[1],clamp((aCoord.y*sourceHeight-startY)/max(endY-startY,.001),0.,1.)):c;}\n"
    mix = head + "uniform sampler2D fTextureFboBg,fTextureFboFg,fTextureLoosePowder;uniform vec4 clickColor,fSelectMaskColor;\n" \
        "void main(){vec4 bg=texture2D(fTextureFboBg,aCoord);if(distance(texture2D(uTextureMask,aCoord),fSelectMaskColor)>.01){gl_FragColor=bg;return;}\n" \
        "vec4 c=grad(clickColor);if(uUseloosePowder>.5)c.rgb=mix(c.rgb,vec3(1.),texture2D(fTextureLoosePowder,aCoord*vec2(owh,1.)*4.).a*.5);\n" \
        "gl_FragColor=mix(bg,c,texture2D(fTextureFboFg,aCoord).a);}\n"
    white_anim = head + "uniform sampler2D uTextureWhiteFBO,uTextureWhiteOrg,uTextureLoosePowder;uniform float uUseWhiteFBO,centerR,progress;\n" \
        "uniform vec4 uSelectMaskColor;uniform vec2 centerPoint;\n" \
        "void main(){vec4 o=uUseWhiteFBO>.5?texture2D(uTextureWhiteFBO,aCoord):texture2D(uTextureWhiteOrg,aCoord);\n" \
        "if(distance(texture2D(uTextureMask,aCoord),uSelectMaskColor)>.01||length((aCoord-centerPoint)*vec2(owh,1.))>centerR*%s){gl_FragColor=o;return;}\n" \
        "vec4 c=grad(colors[0]);if(uUseloosePowder>.5)c.rgb=mix(c.rgb,vec3(1.),texture2D(uTextureLoosePowder,aCoord*vec2(owh,1.)*4.).a*.5);gl_FragColor=c;}\n"
    pen_v = "attribute vec4 a_Position,bgColor;attribute float fParticleSize,fParticleAngle;uniform mat4 matrix;uniform float fTime;\n" \
            "varying vec4 vColor;varying float vAngle;\n" \
            "void main(){gl_Position=matrix*a_Position;gl_PointSize=fParticleSize;vColor=bgColor;vAngle=fParticleAngle;}\n"
    pen_f = "precision mediump float;uniform sampler2D fUnitTexture;uniform vec2 vFboSize,vMaskSize;varying vec4 vColor;varying float vAngle;\n" \
            "void main(){vec2 p=gl_PointCoord-.5;float c=cos(vAngle),s=sin(vAngle);\n" \
            "float a=texture2D(fUnitTexture,vec2(c*p.x-s*p.y,s*p.x+c*p.y)+.5).a;gl_FragColor=vec4(vColor.rgb,vColor.a*a);}\n"
    for name, text in (("com_base_gl_fbo_v.vsh", vsh), ("gl_tumo_mix_fbo.fsh", mix), ("gl_pen.vsh", pen_v), ("gl_pen.fsh", pen_f),
                       ("gl_mid_white_anim.fsh", white_anim % "progress"),
                       ("gl_mid_white_anim_new.fsh", white_anim % "smoothstep(0.,1.,progress)")):
        write(A + "glsl/" + name, text, AK)
    box = lambda t, d: struct.pack(">I", 8 + len(d)) + t + d
    mvhd = struct.pack(">IIIII", 0, 0, 0, 1000, 1000) + struct.pack(">IH", 0x10000, 0x100) + bytes(10) + struct.pack(
        ">9I", 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000) + bytes(24) + struct.pack(">I", 1)
    write(S + "www/ad1.mp4", box(b"ftyp", b"isom" + struct.pack(">I", 512) + b"isommp41") + box(b"moov", box(b"mvhd", mvhd)))
    for page, title in (("privacy", "Privacy Policy"), ("terms", "Terms of Service")):
        write(S + "www/%s.html" % page, "<!DOCTYPE html><title>%s</title><h1>%s</h1><p>Princess Coloring keeps your "
              "pictures on this device. Purchases are checked with the store.</p>\n" % (title, title))


if __name__ == "__main__":
    main()
