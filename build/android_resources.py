#!/usr/bin/env python3
"""Android side of the Maven build (called by exec-maven-plugin in generate-sources).

1. Unpacks the AARs that maven-dependency-plugin copied (target/aars: runtime, target/aars-all: runtime + test)
   and puts their classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes).
2. Copies each AAR's res, rewriting the few newer constructs that Debian's aapt 1 rejects.
3. Runs aapt once over src/main/res and all AAR res, against framework-res.apk plus the small package in
   build/framework-extra (framework attrs and colours newer than API 29), and generates R.java for the app,
   for every other package whose R the code imports, and for every AAR's package (cut to the AAR's R.txt).
4. Writes com/android/tools/test_config.properties so that Robolectric loads the compiled resources.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = "com.jaltevio.leedslive"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, "target"))
work = os.path.join(target, "android")
classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-classes")
r_out = os.path.join(target, "generated-sources", "r")


def aapt(*args):
    res = subprocess.run(["aapt", *args], capture_output=True, text=True)
    if res.returncode != 0:
        sys.stderr.write(res.stdout + res.stderr)
        sys.exit("aapt failed")
    return res


def unzip_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name == "META-INF/MANIFEST.MF" or re.match(r"META-INF/[^/]+\.(SF|RSA|DSA)$", name):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(jar.read(name))


# aapt 1 rewrites of newer AAR resource XML
def fix_values(text, top_level_enum_attrs, macros, fractions):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<attr\b[^>]*\bname=\"android:[^\"]+\"[^>]*>",
                  lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
    text = re.sub(r"<macro\s+name=\"[^\"]+\">[^<]*</macro>", "", text)
    text = re.sub(r"<dimen\s+name=\"([^\"]+)\">\s*(-?[\d.]+%p?)\s*</dimen>", r'<item type="fraction" name="\1">\2</item>', text)

    def styleable(m):
        body = re.sub(r"<attr\s+name=\"(\w+)\"[^>]*?>\s*(?:<(?:enum|flag)\b[^>]*/>\s*)+</attr>",
                      lambda a: '<attr name="%s"/>' % a.group(1) if a.group(1) in top_level_enum_attrs else a.group(0),
                      m.group(2))
        return m.group(1) + body + m.group(3)
    text = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", styleable, text, flags=re.S)
    return fix_refs(text, macros, fractions)


def fix_refs(text, macros, fractions):
    for name, value in macros.items():
        text = text.replace("@macro/" + name, value)
    return re.sub(r"@dimen/([\w.]+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)


def main():
    if os.path.isdir(work):
        shutil.rmtree(work)
    os.makedirs(work)
    runtime = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
    names = {os.path.basename(a) for a in runtime}
    test_only = [a for a in sorted(glob.glob(os.path.join(target, "aars-all", "*.aar"))) if os.path.basename(a) not in names]

    libs = []  # (name, res dir, manifest package, R.txt)
    macros, top_level_enum_attrs, all_ids, fractions = {}, set(), set(), set()
    for aar, dest in [(a, classes) for a in runtime] + [(a, test_classes) for a in test_only]:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(work, "aar", name)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or entry.startswith("libs/") and entry.endswith(".jar"):
                    unzip_jar(z.read(entry), dest)
                elif entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt") or entry.startswith("assets/"):
                    if entry.endswith("/"):
                        continue
                    path = os.path.join(out, entry)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as f:
                        f.write(z.read(entry))
        manifest = os.path.join(out, "AndroidManifest.xml")
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1) if os.path.exists(manifest) else None
        if dest is classes and package:
            libs.append((name, os.path.join(out, "res"), package, os.path.join(out, "R.txt")))

    res_dirs = [os.path.join(root, "src/main/res")] + [l[1] for l in libs if os.path.isdir(l[1])]
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, "values*", "*.xml")):
            t = open(f, encoding="utf-8").read()
            for m in re.finditer(r"<macro\s+name=\"([^\"]+)\">([^<]*)</macro>", t):
                macros[m.group(1)] = m.group(2).strip()
            fractions |= set(re.findall(r"<dimen\s+name=\"([^\"]+)\">\s*-?[\d.]+%p?\s*</dimen>", t))
            body = re.sub(r"<declare-styleable\b.*?</declare-styleable>", "", t, flags=re.S)
            for m in re.finditer(r"<attr\s+name=\"(\w+)\"[^>]*?>\s*<(?:enum|flag)\b", body):
                top_level_enum_attrs.add(m.group(1))
        for f in glob.glob(os.path.join(d, "*", "*.xml")):
            t = open(f, encoding="utf-8", errors="replace").read()
            all_ids |= set(re.findall(r"@\+?id/([\w.]+)", t))
    for d in res_dirs[1:]:
        for f in glob.glob(os.path.join(d, "values*", "*.xml")):
            t = open(f, encoding="utf-8").read()
            fixed = fix_values(t, top_level_enum_attrs, macros, fractions)
            if fixed != t:
                open(f, "w", encoding="utf-8").write(fixed)
        for f in glob.glob(os.path.join(d, "*", "*.xml")):
            if "/values" in f:
                continue
            t = open(f, encoding="utf-8", errors="replace").read()
            fixed = fix_refs(t, macros, fractions)
            if fixed != t:
                open(f, "w", encoding="utf-8").write(fixed)

    ids_dir = os.path.join(work, "ids", "values")
    os.makedirs(ids_dir)
    with open(os.path.join(ids_dir, "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(all_ids)))

    extra_apk = os.path.join(work, "framework-extra.apk")
    aapt("package", "-f", "-x", "-M", os.path.join(root, "build/framework-extra/AndroidManifest.xml"),
         "-S", os.path.join(root, "build/framework-extra/res"), "-I", FRAMEWORK, "-F", extra_apk)

    assets = os.path.join(work, "assets")
    os.makedirs(assets)
    for d in [os.path.join(root, "src/main/assets")] + [os.path.join(work, "aar", l[0], "assets") for l in libs]:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)

    sources = [open(f, encoding="utf-8", errors="replace").read()
               for f in glob.glob(os.path.join(root, "src/*/java/**/*.*"), recursive=True)]
    own = sorted({m for t in sources for m in re.findall(r"import ([\w.]+)\.R\b", t)} - {APP_PACKAGE})
    # the R of the app's own packages keeps the symbols that the code names
    used = {(m.group(1), m.group(2)) for t in sources for m in re.finditer(r"\bR\.(\w+)\.(\w+)", t)}
    # Kotlin's import aliases of an R table ("import ...R.string as AppStrings", then AppStrings.name)
    used |= {(kind, n) for t in sources for kind, alias in re.findall(r"import [\w.]+\.R\.(\w+) as (\w+)", t)
             for n in re.findall(r"\b%s\.(\w+)" % alias, t)}
    used_styleables = [n for k, n in used if k == "styleable"]
    lib_packages = sorted({l[2] for l in libs} - {APP_PACKAGE} - set(own))
    if os.path.isdir(r_out):
        shutil.rmtree(r_out)
    gen = os.path.join(work, "r-full")
    os.makedirs(r_out)
    os.makedirs(gen)
    apk = os.path.join(work, "resources.ap_")
    args = ["package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", os.path.join(root, "src/main/AndroidManifest.xml")]
    for d in res_dirs + [os.path.dirname(ids_dir)]:
        if os.path.isdir(d):
            args += ["-S", d]
    args += ["-A", assets, "-I", FRAMEWORK, "-I", extra_apk, "-J", gen, "-F", apk]
    aapt(*args)

    # One R table, written for every package: the app's own packages keep the symbols that the code names,
    # a library package keeps the symbols in its AAR's R.txt.
    full = open(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"), encoding="utf-8").read()
    full = re.sub(r"[ \t]*/\*.*?\*/[ \t]*\n?", "", full, flags=re.S)
    classes_ = []  # (kind, [(name, declaration text)])
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", full, flags=re.S):
        entries = re.findall(r"(public static final int(?:\[\])? (\w+)\s*=.*?;)", m.group(2), flags=re.S)
        classes_.append((m.group(1), [(n, d) for d, n in entries]))
    symbols = {}
    for name, _, package, rtxt in libs:
        if os.path.exists(rtxt):
            for line in open(rtxt):
                p = line.split()
                if len(p) >= 3:
                    symbols.setdefault(package, set()).add((p[1], p[2]))
    styleables = [n for kind, entries in classes_ if kind == "styleable" for n, _ in entries]
    used |= {("styleable", n) for n in styleables
             if any(u.startswith(n + "_") or n.startswith(u + "_") for u in used_styleables)}
    for package in [APP_PACKAGE] + own + lib_packages:
        keep = symbols.get(package, set()) if package in lib_packages else used
        body = "".join("    public static final class %s {\n%s    }\n" % (kind, "".join(
            "        %s\n" % d for n, d in entries if (kind, n) in keep)) for kind, entries in classes_)
        dest = os.path.join(r_out, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        with open(dest, "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))

    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n"
                % (apk, os.path.join(root, "src/main/AndroidManifest.xml"), assets, APP_PACKAGE))


main()
