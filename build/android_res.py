#!/usr/bin/env python3
"""Android part of the Maven build, run in generate-sources (see pom.xml).

Maven puts no AAR on a class path and has no Android resource compiler, so this script:
1. unpacks the classes of every AAR that copy-dependencies left in target/aars into target/classes;
2. copies the libraries' resources, rewritten where Debian's aapt v1 refuses them;
3. runs aapt against framework-res.apk: the app's resources first, the libraries' as overlays;
   public.xml pins the ids of the committed R classes, which stay the R of their packages;
4. writes the config from which Robolectric reads the merged manifest and the resources.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_R = "ru/jalvenia/clientbank/R.java"  # the committed one is compiled; androidx.recyclerview's too
MAX_API = 29  # framework-res.apk is Android 10


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs/*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(os.path.join(TARGET, "classes"),
                             [n for n in z.namelist() if not n.startswith("META-INF")])


def api_level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def main():
    work = os.path.join(TARGET, "aar")
    shutil.rmtree(work, ignore_errors=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars/*.aar"))):
        dest = os.path.join(work, os.path.basename(aar)[:-4])
        unpack(aar, dest)
        r_txt = os.path.join(dest, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
        res = os.path.join(dest, "res")
        if os.path.isdir(res):
            for folder in os.listdir(res):
                if api_level(folder) > MAX_API:
                    shutil.rmtree(os.path.join(res, folder))
            res_dirs.append(res)
    fix_library_resources(res_dirs)

    gen = os.path.join(TARGET, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [p for p in packages if p not in ("ru.jalvenia.clientbank", "androidx.recyclerview")]
    apk = os.path.join(TARGET, "resources.ap_")
    # aapt v1 checks public.xml before it reads the layouts' @+id, so the pinned ids are declared first.
    ids = os.path.join(TARGET, "ids/values")
    os.makedirs(ids, exist_ok=True)
    with open(os.path.join(APP_RES, "values/public.xml"), encoding="utf-8") as f:
        names = re.findall(r'<public type="id" name="(\w+)"', f.read())
    with open(os.path.join(ids, "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>%s</resources>" % "".join('<item type="id" name="%s"/>' % n for n in names))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
               "-J", gen, "-F", apk, "--extra-packages", ":".join(extra), "-S", APP_RES, "-S", os.path.dirname(ids)]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    os.remove(os.path.join(gen, APP_R))

    config = os.path.join(TARGET, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\n" % (MANIFEST, apk))


def fix_library_resources(res_dirs):
    files = []
    for res in res_dirs:
        files += glob.glob(os.path.join(res, "*/*.xml"))
    texts = {}
    for path in files:
        with open(path, encoding="utf-8") as f:
            texts[path] = f.read()

    # <macro> is newer than aapt v1: each @macro/ reference gets the macro's value.
    macros = {}
    for text in texts.values():
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    # An attr may be defined, with a format or values, in one place only.
    defined = set()
    styleable = [False]

    for path, text in texts.items():
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
        text = re.sub(r"<id name=", '<item type="id" name=', text)
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'<attr (?:format="[^"]+" )?name="(android:[^"]+)"(?: format="[^"]+")?\s*/>',
                      r'<attr name="\1"/>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
        if '<attr name="android_lStar"/>' in text:
            text = text.replace("</resources>", '<attr name="android_lStar" format="float"/></resources>')
        text = re.sub(r'<(/?)declare-styleable[^>]*>|<attr (format="[^"]*" )?name="([\w.]+)"'
                      r'( format="[^"]*")?(\s*/>|>.*?</attr>)',
                      lambda m: first_definition(m, defined, styleable), text, flags=re.S)
        text = declare_ids_first(text)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)


def first_definition(match, defined, styleable):
    """Keeps the first definition of an attr; later ones become references inside a
    declare-styleable and are dropped elsewhere."""
    body = match.group(0)
    if body.startswith("<declare") or body.startswith("</declare"):
        styleable[0] = not match.group(1) and not body.endswith("/>")
        return body
    name = match.group(3)
    if not (match.group(2) or match.group(4)) and match.group(5).strip() == "/>" and styleable[0]:
        return body
    if name in defined:
        return '<attr name="%s"/>' % name if styleable[0] else ""
    defined.add(name)
    return body


def declare_ids_first(text):
    """In a layout, an @id/x that comes before @+id/x is made @+id/x."""
    if "<resources" in text:
        return text
    seen = set()

    def visit(m):
        plus, name = m.group(1), m.group(2)
        if not plus and name not in seen:
            seen.add(name)
            return "@+id/" + name
        seen.add(name)
        return m.group(0)
    return re.sub(r"@(\+?)id/([\w.]+)", visit, text)


if __name__ == "__main__":
    main()
