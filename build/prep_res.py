"""Unpack res/, AndroidManifest.xml and R.txt of each AAR in target/aar-files/main into
target/aar/<group.artifact>/ and rewrite the resources so that Debian's aapt (aapt1, API 29) reads them.
Python 3 standard library only. Called by android_prep.py (working directory = project root)."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def framework_attrs():
    # attr names that exist in framework-res.apk (android:X)
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout
    return set(re.findall(r' android:attr/(\w+):', out))


def fix_styleable(m, fw):
    # inside one <declare-styleable>: no format= on android: attrs, no unknown android: attrs, no duplicates
    seen = set()
    def one(a):
        name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
        if name in seen or (name.startswith('android:') and name[8:] not in fw):
            return ''
        seen.add(name)
        if name.startswith('android:'):
            return '<attr name="%s"/>' % name
        return a.group(0)
    return re.sub(r'<attr(\s[^>]*?)/>', one, m.group(0))


def rewrite(res, fw):
    files = glob.glob(os.path.join(res, '*', '*.xml'))
    # 1. collect and drop <macro> definitions, then replace @macro/x by its body everywhere
    macros = {}
    for f in files:
        text = open(f, encoding='utf-8').read()
        if '<macro' in text:
            for name, body in re.findall(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                macros[name] = body.strip()
            open(f, 'w', encoding='utf-8').write(re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S))
    def expand(m):
        body = macros[m.group(1)]
        return re.sub(r'@macro/(\w+)', expand, body)   # a macro may name another macro
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'@macro/(\w+)', expand, text)
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            new = re.sub(r'<id(\s[^>]*?)/>', r'<item type="id"\1/>', new)                      # <id name=x/>
            new = re.sub(r'<id(\s[^>]*?)>\s*</id>', r'<item type="id"\1/>', new)
            new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda m: fix_styleable(m, fw), new, flags=re.S)
            new = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',           # fraction dimens
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        else:
            new = new.replace('"@id/', '"@+id/')                                             # forward @id refs
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)


def main():
    fw = framework_attrs()
    shutil.rmtree('target/aar', ignore_errors=True)
    for aar in sorted(glob.glob('target/aar-files/main/*.aar')):
        out = os.path.join('target/aar', os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.endswith('/'):
                    continue
                v = re.search(r'^res/[^/]*-v(\d+)(-[^/]*)?/', n)
                if v and int(v.group(1)) >= 30:   # framework-res.apk is API 29
                    continue
                if n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt'):
                    z.extract(n, out)
        if os.path.isdir(os.path.join(out, 'res')):
            rewrite(os.path.join(out, 'res'), fw)


if __name__ == '__main__':
    os.chdir(sys.argv[1] if len(sys.argv) > 1 else '.')
    main()
