#!/usr/bin/env python3
# Links src/main/res and the AARs' resources with Debian's aapt2 into target/resources.apk for Robolectric,
# puts the AARs' classes into target/classes and writes each AAR's R class with the linked ids.
# The app's own R classes are the committed ones: --stable-ids src/main/res-ids.txt keeps their ids.
import glob, os, re, shutil, subprocess, zipfile

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
os.makedirs(T + "/aapt", exist_ok=True)
os.makedirs(T + "/classes", exist_ok=True)


def aapt2(*args):
    subprocess.run(("aapt2",) + args, check=True)


libs = []  # (package, R.txt text, compiled res zip)
for aar in sorted(glob.glob(T + "/aar/*.aar")):
    name = os.path.basename(aar)[:-4]
    out = T + "/aapt/" + name
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + "/classes.jar"] + glob.glob(out + "/libs/*.jar"):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                j.extractall(T + "/classes", [n for n in j.namelist() if n.endswith(".class")])
    pkg = re.search(r'package="([^"]+)"', open(out + "/AndroidManifest.xml", encoding="utf-8").read()).group(1)
    rtxt = open(out + "/R.txt").read() if os.path.exists(out + "/R.txt") else ""
    res = None
    if os.path.isdir(out + "/res") and os.listdir(out + "/res"):
        res = out + ".zip"
        aapt2("compile", "--dir", out + "/res", "-o", res)
    libs.append((pkg, rtxt, res))

aapt2("compile", "--dir", "src/main/res", "-o", T + "/aapt/app.zip")
link = ["link", "-o", T + "/resources.apk", "-I", FRAMEWORK, "--manifest", "src/main/AndroidManifest.xml",
        "--auto-add-overlay", "--stable-ids", "src/main/res-ids.txt", "-A", "src/main/assets", "-0", "bin",
        "--output-text-symbols", T + "/aapt/R.txt"]
for _, _, res in libs:
    if res:
        link += ["-R", res]
aapt2(*link, "-R", T + "/aapt/app.zip")

# one R class per library package, holding that library's own symbols with the linked ids
linked = {}
for line in open(T + "/aapt/R.txt"):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    linked[(typ, name)] = (kind, value)
packages = {}
for pkg, rtxt, _ in libs:
    for line in rtxt.splitlines():
        if line.strip():
            _, typ, name, _ = line.split(" ", 3)
            packages.setdefault(pkg, {}).setdefault(typ, set()).add(name)
gen = T + "/generated-sources/aapt"
shutil.rmtree(gen, ignore_errors=True)
for pkg, types in packages.items():
    d = gen + "/" + pkg.replace(".", "/")
    os.makedirs(d)
    with open(d + "/R.java", "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for typ in sorted(types):
            f.write("    public static final class %s {\n" % typ)
            for name in sorted(types[typ]):
                kind, value = linked[(typ, name)]
                if kind == "int[]":
                    f.write("        public static final int[] %s = %s;\n" % (name, value))
                else:
                    f.write("        public static final int %s = %s;\n" % (name, value))
            f.write("    }\n")
        f.write("}\n")
