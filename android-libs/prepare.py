#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes.jar and libs/*.jar into
target/classes (META-INF/*.kotlin_module kept), their res into target/aar/<name>/res rewritten for Debian's aapt.
Then one aapt run makes R for the app (src/main/res) and for every AAR's package, the resource APK and
Robolectric's test_config.properties."""
import glob, io, os, re, subprocess, zipfile

here = os.path.dirname(os.path.abspath(__file__))
root = os.path.dirname(here)
target = os.path.join(here, 'target')
classes = os.path.join(target, 'classes')
framework = '/usr/share/android-framework-res/framework-res.apk'
os.makedirs(classes, exist_ok=True)

def unpack_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/') or name.upper() == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', name):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(jar.read(name))

res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(target, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        fresh = not os.path.isdir(dest)
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                if fresh:
                    unpack_jar(z.read(entry))
            elif fresh and (entry.startswith('res/') or entry == 'AndroidManifest.xml') and not entry.endswith('/'):
                data = z.read(entry)
                if entry.startswith('res/values') and entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = '\n'.join(l for l in text.split('\n') if 'android:lStar' not in l)
                    data = text.encode('utf-8')
                out = os.path.join(dest, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, 'wb') as f:
                    f.write(data)
        os.makedirs(dest, exist_ok=True)
    manifest = os.path.join(dest, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))
    if os.path.isdir(os.path.join(dest, 'res')) and os.listdir(os.path.join(dest, 'res')):
        res_dirs.append(os.path.join(dest, 'res'))

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
assets = os.path.join(root, 'src', 'main', 'assets')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-F', apk, '-M', manifest,
       '-I', framework, '-S', os.path.join(root, 'src', 'main', 'res')]
for d in res_dirs:
    cmd += ['-S', d]
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['--extra-packages', ':'.join(packages + ['cn.egg404.template', 'com.velmelix.article'])]
subprocess.run(cmd, check=True)
# android:lStar (API 31) is dropped from the AARs' styleables above; androidx reads X_android_lStar: alias it to X_lStar.
for java in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
    text = open(java, encoding='utf-8').read()
    if '_lStar = ' in text and '_android_lStar' not in text.replace('@see', ''):
        text = re.sub(r'(public static final int (\w+)_lStar = (\d+);)', r'\1 public static final int \2_android_lStar = \3;', text)
        open(java, 'w', encoding='utf-8').write(text)

config = os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties')
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, 'w') as f:
    f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n'
            f'android_merged_assets={assets}\nandroid_custom_package=com.obtevex.file\n')
