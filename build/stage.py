#!/usr/bin/env python3
"""Staging helper: finds the largest set of source files that compiles together and writes the
others into pom.xml's compiler <excludes> (between the STAGING markers).
Run after `mvn -q generate-sources` (R and the unpacked AARs must exist):  python3 build/stage.py"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
roots = ["src/main/java", "stubs/java"]
cp = subprocess.run(["mvn", "-q", "dependency:build-classpath", "-Dmdep.outputFile=/dev/stdout"],
                    capture_output=True, text=True).stdout.strip()
files = {os.path.join(d, f) for r in roots if os.path.isdir(r)
         for d, _, fs in os.walk(r) for f in fs if f.endswith(".java")}
gen = [os.path.join(d, f) for d, _, fs in os.walk("target/generated-sources/r") for f in fs]
out = tempfile.mkdtemp()
bad = set()
while True:
    cur = sorted(files - bad)
    with open(os.path.join(out, "args"), "w") as a:
        a.write("\n".join(cur + gen))
    r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", out, "-cp",
                        "target/classes:" + cp, "-sourcepath", os.path.join(out, "none"),
                        "-Xmaxerrs", "100000", "@" + os.path.join(out, "args")],
                       capture_output=True, text=True)
    err = {m for m in re.findall(r"^(\S+\.java):\d+: error", r.stderr, re.M) if m in files}
    print(f"{len(cur)} files, {len(err)} with errors", file=sys.stderr)
    if r.returncode == 0:
        break
    if not err:
        sys.exit(r.stderr[-3000:])
    bad |= err

rel = sorted(os.path.relpath(f, next(x for x in roots if f.startswith(x + "/"))) for f in bad)
lines = "".join(f"            <exclude>{p}</exclude>\n" for p in rel)
pom = open("pom.xml").read()
pom = re.sub(r"(<!--STAGING-->\n).*?(\s*<!--/STAGING-->)", lambda m: m.group(1) + lines.rstrip("\n") + m.group(2),
             pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"in the build: {len(files) - len(bad)}, excluded: {len(bad)}")
