#!/usr/bin/env python3
"""Reads res/resdata.data the way GlyphTable/SaveData/DataBuffer do (12112-byte buffer, 35 records)
and checks that each record's PNG decodes and holds its frame strip. Run from the repository root."""
import os, struct, zlib

RES = os.path.join('src', 'main', 'resources', 'res')

def read_records(buf, count=35, size=12112):
    data = (buf + bytes(size))[:size]
    pos = 0
    def value():
        nonlocal pos
        t = data[pos]; pos += 1
        if t == 5:
            n = struct.unpack('>i', data[pos:pos + 4])[0]; pos += 4
            s = data[pos:pos + n].decode('latin-1'); pos += n; return s
        if t == 8:
            v = struct.unpack('>H', data[pos:pos + 2])[0]; pos += 2; return v
        if t == 7:
            n = struct.unpack('>H', data[pos:pos + 2])[0]; pos += 2
            v = list(struct.unpack('>%dH' % n, data[pos:pos + 2 * n])); pos += 2 * n; return v or None
        raise ValueError('unexpected type %d at %d' % (t, pos - 1))
    recs = [(value(), value(), [value() for _ in range(6)]) for _ in range(count)]
    assert pos <= size and len(buf) <= size, (pos, len(buf))
    return recs

def png_size(path):
    b = open(path, 'rb').read()
    assert b[:8] == b'\x89PNG\r\n\x1a\n', path
    pos, idat, w = 8, b'', None
    while pos < len(b):
        n, t = struct.unpack('>I4s', b[pos:pos + 8])
        d = b[pos + 8:pos + 8 + n]
        assert zlib.crc32(t + d) & 0xffffffff == struct.unpack('>I', b[pos + 8 + n:pos + 12 + n])[0], (path, t)
        if t == b'IHDR': w, h, depth, ctype = struct.unpack('>IIBB', d[:10])
        if t == b'IDAT': idat += d
        pos += 12 + n
    assert len(zlib.decompress(idat)) == h * (1 + w * depth // 8 * (3 if ctype == 2 else 1)), path
    return w, h

recs = read_records(open(os.path.join(RES, 'resdata.data'), 'rb').read())
for i, (name, kind, arr) in enumerate(recs):
    n = len(arr[0])
    assert all(a is not None and len(a) == n for a in arr), name
    w, h = png_size(os.path.join(RES, name + '.png'))
    need = (sum(arr[2]), max(arr[3])) if kind == 0 else (max(arr[2]), sum(arr[3]))
    assert (w, h) == need, (name, (w, h), need)
    print('%2d %-12s kind %d frames %3d  png %dx%d' % (i, name, kind, n, w, h))
for extra in ['ealogo'] + ['stipple' + s for s in ['', '2', '3', '4', '5']]:
    print(extra, png_size(os.path.join(RES, extra + '.png')))
print('ok: %d records' % len(recs))
