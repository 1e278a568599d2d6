#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies put every AAR in target/aar-files.
#  1. unzip each AAR to target/aars/<name>/, its classes.jar (+ libs/*.jar) into target/classes
#  2. aapt v1: src/main/res + every AAR res -> app R.java + target/resources.ap_, then an R.java per AAR package
set -e
cd "$(dirname "$0")/target"
FW=/usr/share/android-framework-res/framework-res.apk
RES="-S ../src/main/res"
for f in aar-files/*.aar; do
  d=aars/$(basename "$f" .aar)
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
done
# aapt v1 predates some aapt2 syntax used by newer AARs:
#  <id name=".."/> shorthand; format= on a reference to an android: attr; <macro> (material >= 1.7);
#  a % value in <dimen>
sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' aars/*/res/values/values.xml > macros.sed
find aars/*/res -name '*.xml' | xargs sed -i -f macros.sed \
  -e 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e '/<macro name=/d' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#'
# aapt v1 wants ids declared before use: make every @id/ in layouts etc. a @+id/
find aars/*/res -name '*.xml' ! -path '*/values*' | xargs sed -i 's#"@id/#"@+id/#g'
# framework-res.apk is Android 10 (API 29) but AARs use newer android: resources (attr/lStar,
# color/system_accent1_100, ...). Declare the missing ones, with their real ids taken from the
# android-all jar ($1), in a tiny extra "android" package that is included before framework-res.
aapt dump resources $FW | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > fw-have.txt
grep -rhoE 'android:((attr|color|dimen|drawable|string|integer|bool)/)?[A-Za-z0-9_]+' ../src/main/res aars/*/res \
  | sed -e 's/^android://' -e '/\//!s/^/attr\//' | sort -u | comm -23 - fw-have.txt > fw-missing.txt
mkdir -p fw-ext/res/values
echo '<manifest package="android"/>' > fw-ext/AndroidManifest.xml
{ echo '<resources>'
  for t in $(cut -d/ -f1 fw-missing.txt | sort -u); do
    javap -constants -cp "$1" "android.R\$$t" | sed -n "s#.* int \([A-Za-z0-9_]*\) = \([0-9]*\);#$t/\1 \2#p"
  done | awk 'NR==FNR { want[$1] = 1; next } $1 in want {
    split($1, a, "/"); t = a[1]; n = a[2]
    v = (t == "attr") ? "" : (t == "color" || t == "drawable") ? "#0000" : (t == "dimen") ? "0dp" : (t == "bool") ? "false" : (t == "integer") ? "0" : ""
    if (t == "attr") printf "<attr name=\"%s\"/>", n; else printf "<item type=\"%s\" name=\"%s\">%s</item>", t, n, v
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, $2 }' fw-missing.txt -
  echo '</resources>'; } > fw-ext/res/values/public.xml
aapt package -f -x -M fw-ext/AndroidManifest.xml -S fw-ext/res -F fw-ext.apk
rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml $RES -A ../src/main/assets \
  -I fw-ext.apk -I $FW \
  -J generated-sources/r -F resources.ap_.new --output-text-symbols . \
  2>&1 | { grep -v 'is beyond type entryCount\|entry count inconsistent' >&2 || true; }
mv resources.ap_.new resources.ap_  # absent when aapt failed
# An R class for each AAR package, holding only that AAR's symbols (its R.txt) with the app's ids.
for d in aars/*/; do
  [ -s "${d}R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  out=generated-sources/r/$(echo "$pkg" | tr . /)/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" 'NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; arr[k] = ($1 == "int[]"); next }
    ($2 " " $3) in val { k = $2 " " $3; print $2, (arr[k] ? "int[]" : "int"), $3, val[k] }' R.txt "${d}R.txt" | sort -u -k1,1 -k3,3 |
  awk -v pkg="$pkg" 'BEGIN { print "package " pkg ";\npublic final class R {" }
    $1 != t { if (t != "") print "  }"; t = $1; print "  public static final class " t " {" }
    { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "    public static " $2 " " $3 " = " v ";" }
    END { if (t != "") print "  }"; print "}" }' > "$out"
done
