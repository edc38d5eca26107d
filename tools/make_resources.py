#!/usr/bin/env python3
"""Writes the placeholder resources: res/resdata.data (35 sprite records for GlyphTable),
one flat-colour PNG strip per record, ealogo.png, stipple*.png, and silent audio files.
Run from the repository root: python3 tools/make_resources.py"""
import os, struct, zlib

OUT = os.path.join('src', 'main', 'resources')
LANGS = ['en', 'fr', 'it', 'de', 'es']

# ---- Camera.project(0) in the game's 12-bit fixed point (for the perspective sprites) ----
def ms(a, b): return (a * b) >> 12
def ds(a, b): q = abs(a << 12) // abs(b); return q if (a < 0) == (b < 0) else -q
def project(x, z):
    vz = ms(z << 12, 428) + 294912
    vy = ms(z << 12, 4064)
    sx = ds(ms(x << 12, 348160), vz) + (240 << 11)
    sy = ds(ms((128 << 12) - vy, 335872), vz) + (320 << 11) + 4096
    return sx >> 12, sy >> 12

# ---- frames: (w, h, offX, offY, originX, originY); record = (name, kind, frames, painter) ----
# kind 0: frames side by side (FrameSprite.loadImage adds widths), kind 1: stacked (adds heights).
# offX/offY (offsetXs/offsetYs) and originX/originY (originXs/originYs) get the same value in every record:
# the screen position for strips drawn with drawFrameIfChanged/redrawOver, the anchor for sprites
# drawn with drawItemOffset, the top-left at the reference point for sprites placed by distribute.
def fr(w, h, x=0, y=0): return (w, h, x, y, x, y)
def centred(w, h): return fr(w, h, w // 2, h // 2)

def perspective(radius, thick):   # 9 depth frames, frame i at z = 320 - 40 i (RenderUtil.distribute)
    out = []
    for i in range(9):
        z = 320 - 40 * i
        w = 2 * radius * 85 * 4096 // (ms(z << 12, 428) + 294912)
        top = project(0, z + radius)[1] - thick
        h = project(0, z - radius)[1] - top
        out.append(fr(w, h, 120 - w // 2, max(0, top)))
    return out

def glyph_w(c):
    if c == ' ': return 4
    if c in "!'.,:;|iIl1`": return 3
    if c in 'MWmw@%#&': return 9
    return 7

def font_chars(n):   # TextRenderer: frame = code - 32, 'a'..'z' -> 63..88, 89.. accented letters
    return [chr(32 + i) if i < 63 else chr(97 + i - 63) if i <= 88 else 'E' for i in range(n)]

def hfont(n, h): return [fr(glyph_w(c), h) for c in font_chars(n)]
def vfont(n, h): return [fr(h, glyph_w(c)) for c in font_chars(n)]
def digits(w, h, xa, ya, xb, yb, dx=0):   # frames 0..7 at (xa, ya) drawn at x = dx, 8..15 at (xb, yb)
    return [fr(w, h, xa - dx, ya)] * 8 + [fr(w, h, xb, yb)] * 8
def same(n, w, h, x, y): return [fr(w, h, x, y)] * n

# painters get (img, frame index, x0, y0, w, h) and draw one frame
C = {}
def col(rgb, alpha=255):
    C.setdefault((rgb, alpha), len(C)); return C[(rgb, alpha)]

def fill(img, x0, y0, w, h, c):
    for y in range(y0, y0 + h):
        img[y][x0:x0 + w] = [c] * w

def ellipse(img, x0, y0, w, h, c):
    for y in range(h):
        for x in range(w):
            if ((x + .5 - w / 2) / (w / 2)) ** 2 + ((y + .5 - h / 2) / (h / 2)) ** 2 <= 1:
                img[y0 + y][x0 + x] = c

def flat(rgb): return lambda img, i, x, y, w, h: fill(img, x, y, w, h, col(rgb))
def disc(rgb): return lambda img, i, x, y, w, h: ellipse(img, x, y, w, h, col(rgb))
def shades(rgb): return lambda img, i, x, y, w, h: fill(img, x, y, w, h, col(tuple(min(255, v + 24 * i) for v in rgb)))
def hues(n):
    return [((i * 97) % 256, (80 + i * 53) % 256, (200 + i * 71) % 256) for i in range(n)]
def hue_fill(img, i, x, y, w, h): fill(img, x, y, w, h, col(hues(9)[i % 9 if i < 18 else 0]) if i < 18 else col((255, 255, 255)))
def hue_disc(img, i, x, y, w, h): ellipse(img, x, y, w, h, col(hues(9)[(i >> 1) % 9] if i < 18 else (255, 255, 255)))
def particle(img, i, x, y, w, h): fill(img, x, y, w, h, col(hues(9)[i // 8]))

def glyph(img, i, x, y, w, h):   # light box with a transparent gap: words show as blocks
    if i == 0: return
    if w > h: fill(img, x + 2, y, w - 4, h - 1, col((240, 240, 240)))   # rotated font frame
    else: fill(img, x, y + 2, w - 1, h - 4, col((240, 240, 240)))

def pips(rotated):   # score digit k: k light pips on a dark plate
    def paint(img, i, x, y, w, h):
        fill(img, x, y, w, h, col((32, 32, 32)))
        for k in range(i % 8):
            a, b = 2 + (k % 2) * 6, 2 + (k // 2) * 4
            fill(img, x + (b if rotated else a), y + (a if rotated else b), 3, 3, col((255, 255, 255)))
    return paint

def table3d(img, i, x, y, w, h):   # table surface (trapezoid) on a dark surround
    fill(img, x, y, w, h, col((24, 32, 64)))
    (lx0, y0), (lx1, y1) = project(-96, 320), project(-96, 0)
    for yy in range(y0, y1 + 1):
        left = lx0 + (lx1 - lx0) * (yy - y0) // (y1 - y0)
        fill(img, left, yy, 240 - 2 * left, 1, col((128, 192, 240)))
    mid, left = project(0, 160)[1], project(-96, 160)[0]
    fill(img, left, mid, 240 - 2 * left, 1, col((200, 60, 60)))

def table2(img, i, x, y, w, h):    # mode 2: table seen from above, rotated (Camera.project(3))
    fill(img, x, y, w, h, col((24, 32, 64)))
    fill(img, 11, 89, 219, 141, col((128, 192, 240)))
    fill(img, 120, 89, 1, 141, col((200, 60, 60)))

REC = [
    ('arrows', 0, [centred(12, 8)] * 2, flat((255, 255, 0))),            # 0 FontTable 0: up/down arrows
    ('panel', 0, [centred(32, 32)], flat((96, 96, 96))),                 # 1 SpriteBank 0, ImageBank 0 (ResultPanel)
    ('score', 0, digits(16, 20, 12, 52, 12, 24), pips(False)),  # 2 SpriteBank 1
] + [('powerup_' + l, 0, [centred(22, 20)] * 9 + [centred(17, 15)] * 9, hue_fill) for l in LANGS] + [  # 3..7
    ('spare', 0, [centred(16, 16)], flat((96, 96, 96))),                 # 8 SpriteBank 3 (loaded, not drawn)
    ('puckbonus', 0, perspective(12, 5), disc((48, 224, 48))),           # 9 SpriteBank 4: alt sprite
    ('goalnear', 0, same(6, 90, 18, 75, 302), shades((64, 64, 64))),     # 10 SpriteBank 5: goal of flippers[1]
    ('goalfar', 0, same(6, 60, 12, 90, 4), shades((64, 64, 64))),        # 11 SpriteBank 6: goal of flippers[0]
    ('mallet', 0, perspective(12, 6), disc((224, 48, 48))),              # 12 SpriteBank 7: mallets
    ('menubg', 0, [fr(240, 320)], flat((32, 64, 96))),                   # 13 FontTable 1: menu background
    ('fontsmall', 0, hfont(130, 10), glyph),                             # 14 ImageLoader 3: text slot 5
    ('font', 0, hfont(127, 12), glyph),                                  # 15 ImageLoader 2: text slots 0, 3
    ('particles', 0, [centred(8 - i % 8, 8 - i % 8) for i in range(72)], particle),  # 16 trails
    ('puck', 0, perspective(11, 3), disc((255, 208, 0))),                # 17 SpriteBank 8
    ('score2b', 0, digits(20, 16, 197, 40, 197, 264, -3), pips(True)),           # 18 ImageBank 1: balls[2] score
    ('score2a', 0, digits(20, 16, 23, 40, 23, 264, -3), pips(True)),             # 19 ImageBank 2: balls[1] score
] + [('powerup2_' + l, 0, [centred(14, 14)] * 19, hue_disc) for l in LANGS] + [  # 20..24
    ('fontdown', 1, vfont(127, 12), glyph),                              # 25 ImageLoader 0: text slot 2
    ('fontup', 1, vfont(127, 12), glyph),                                # 26 ImageLoader 1: text slot 1
    ('goalright', 0, same(6, 11, 56, 229, 131), shades((64, 64, 64))),   # 27 ImageBank 4: flippers[1]
    ('goalleft', 0, same(6, 11, 56, 0, 131), shades((64, 64, 64))),      # 28 ImageBank 5: flippers[0]
    ('mallet2', 0, [centred(17, 17)] * 2, lambda img, i, x, y, w, h: ellipse(img, x, y, w, h, col([(224, 48, 48), (224, 48, 160)][i]))),  # 29
    ('puck2', 0, [centred(15, 15)], disc((255, 208, 0))),                # 30 ImageBank 7
    ('table2', 0, [fr(240, 320)], table2),                               # 31 ImageBank 8
    ('title', 0, [fr(240, 320)], flat((128, 32, 32))),                   # 32 FontTable 2: title screen
    ('table', 0, [fr(240, 320)], table3d),                               # 33 SpriteBank 9
    ('puckbonus2', 0, [centred(17, 17)] * 2, disc((48, 224, 48))),       # 34 ImageBank 10
]

# ---- DataBuffer format: 5 = string (int length), 8 = char, 7 = char array (short length) ----
def record(name, kind, frames):
    b = bytes([5]) + struct.pack('>I', len(name)) + name.encode('ascii') + bytes([8]) + struct.pack('>H', kind)
    for k in (2, 3, 0, 1, 4, 5):   # SaveData: offsetXs, offsetYs, widths, heights, originXs/originYs
        b += bytes([7]) + struct.pack('>H', len(frames)) + b''.join(struct.pack('>H', f[k]) for f in frames)
    return b

# ---- indexed PNG (colour type 3, tRNS for transparency) ----
def png(path, img):
    pal = sorted(C.items(), key=lambda kv: kv[1])
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    raw = b''.join(b'\0' + bytes(row) for row in img)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', len(img[0]), len(img), 8, 3, 0, 0, 0))
            + chunk(b'PLTE', b''.join(bytes(rgb) for (rgb, a), _ in pal))
            + chunk(b'tRNS', bytes(a for (rgb, a), _ in pal)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
    with open(path, 'wb') as f:
        f.write(data)

def image(w, h, paint):
    C.clear(); col((0, 0, 0), 0)
    img = [[0] * w for _ in range(h)]
    paint(img)
    return img

def main():
    res = os.path.join(OUT, 'res')
    os.makedirs(res, exist_ok=True)
    blob = b''.join(record(n, k, f) for n, k, f, p in REC)
    assert len(REC) == 35 and len(blob) <= 12112, len(blob)
    with open(os.path.join(res, 'resdata.data'), 'wb') as f:
        f.write(blob)
    for n, kind, frames, paint in REC:
        W = sum(f[0] for f in frames) if kind == 0 else max(f[0] for f in frames)
        H = max(f[1] for f in frames) if kind == 0 else sum(f[1] for f in frames)
        def draw(img):
            pos = 0
            for i, f in enumerate(frames):
                paint(img, i, pos if kind == 0 else 0, 0 if kind == 0 else pos, f[0], f[1])
                pos += f[0] if kind == 0 else f[1]
        png(os.path.join(res, n + '.png'), image(W, H, draw))
    png(os.path.join(res, 'ealogo.png'), image(240, 320, lambda img: fill(img, 70, 110, 100, 100, col((0, 48, 160)))))
    tints = [(0, 0, 0), (0, 0, 96), (96, 0, 0), (0, 80, 0), (64, 64, 64)]
    for i, t in enumerate(tints):   # 16x16 checkerboard tiles laid over the table
        def dots(img, t=t):
            for y in range(16):
                for x in range(16):
                    if (x + y) % 2 == 0: img[y][x] = col(t)
        png(os.path.join(res, 'stipple%s.png' % ('' if i == 0 else i + 1)), image(16, 16, dots))
    # silent audio: SoundEffect type 2 -> /audio/midi/<n>.mid, type 6 -> /audio/amr/<n>.amr (SoundBank)
    mid = os.path.join(OUT, 'audio', 'midi'); amr = os.path.join(OUT, 'audio', 'amr')
    os.makedirs(mid, exist_ok=True); os.makedirs(amr, exist_ok=True)
    track = b'\x00\xff\x51\x03\x07\xa1\x20' + b'\x00\xc0\x00' + b'\x83\x60\xff\x2f\x00'   # tempo, program, 480-tick rest, end
    smf = b'MThd' + struct.pack('>IHHH', 6, 0, 1, 480) + b'MTrk' + struct.pack('>I', len(track)) + track
    for n in ['menu', 'lose', 'victory', 'getready', 'champion', 'fx07']:
        with open(os.path.join(mid, n + '.mid'), 'wb') as f: f.write(smf)
    for n in ['fx%02d' % i for i in list(range(18)) + [20, 21] if i != 7]:
        with open(os.path.join(amr, n + '.amr'), 'wb') as f: f.write(b'#!AMR\n' + b'\x7c' * 25)   # 25 NO_DATA frames
    print('resdata.data: %d bytes, %d records' % (len(blob), len(REC)))

if __name__ == '__main__':
    main()
