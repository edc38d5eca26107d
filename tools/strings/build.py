#!/usr/bin/env python3
"""Builds src/main/resources/res/<lang>.data from tools/strings/<lang>.txt.

Source lines: id<TAB>string|string|...  (id decimal 0..306; a repeated id appends strings;
'#' lines are comments; \\n in a string is a line break). Output: 307 values in DataBuffer's
type 6 format: byte 6, u16 count, then per string u16 length and Latin-1 bytes; ids without
a line are written as empty arrays (count 0). Fails if a file exceeds what StringTable reads,
or an id/arity of en.txt is missing in another language.
"""
import os, sys

LIMITS = {'en': 11440, 'fr': 13136, 'it': 12032, 'de': 13248, 'es': 12672}
# characters all image fonts can draw (TextRenderer): ' '..'^', a..z and the accented glyphs
# both of its mappings know (so no ç, Ç, â, î, ô, Û)
GLYPHS = set(map(chr, range(32, 95))) | set(map(chr, range(97, 123))) | set('\n'
         'ÁÉÌÍÓÚÜáéìíóúüÀÈÒÙàèòùäöÄÖßÂÊÎÔêÑñ¡¿')
HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', '..', 'src', 'main', 'resources', 'res')


def load(lang):
    table = {}
    with open(os.path.join(HERE, lang + '.txt'), encoding='utf-8') as f:
        for n, line in enumerate(f, 1):
            line = line.rstrip('\r\n')
            if not line or line.startswith('#'):
                continue
            key, text = line.split('\t', 1)
            parts = text.replace('\\n', '\n').split('|')
            for p in parts:
                bad = set(p) - GLYPHS
                if not p or bad:
                    sys.exit('%s.txt:%d: empty string or undrawable %r' % (lang, n, ''.join(bad)))
            table.setdefault(int(key), []).extend(parts)
    return table


def encode(table):
    out = bytearray()
    for i in range(307):
        strings = table.get(i, [])
        out += bytes([6]) + len(strings).to_bytes(2, 'big')
        for s in strings:
            b = s.encode('latin-1')
            out += len(b).to_bytes(2, 'big') + b
    return bytes(out)


def main():
    en = load('en')
    failed = False
    files = {}
    for lang, limit in LIMITS.items():
        table = load(lang)
        for i in sorted(set(en) | set(table)):
            if len(table.get(i, [])) != len(en.get(i, [])):
                print('%s: id %d has %d strings, en has %d' % (lang, i, len(table.get(i, [])), len(en.get(i, []))))
                failed = True
        data = encode(table)
        print('%s.data: %d bytes (limit %d)' % (lang, len(data), limit))
        if len(data) > limit or max(table) > 306:
            print('%s: too large or id > 306' % lang)
            failed = True
        files[lang] = data
    if failed:
        sys.exit('not written')
    for lang, data in files.items():
        with open(os.path.join(OUT, lang + '.data'), 'wb') as f:
            f.write(data)


if __name__ == '__main__':
    main()
