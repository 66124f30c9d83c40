#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, resources into target/aar-res) and runs
# Debian's aapt over the app's and the AARs' resources: it writes the R classes and the resource
# package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$GEN"
mkdir -p "$T/classes" "$T/aar-res" "$GEN"
# Library packages whose R the app's code imports, though their AARs ship no such resources.
packages=(butterknife com.king.zxing com.umeng skin.support com.baidu.location com.xiaoe.shop.webcore)
resdirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -o -q "$aar" classes.jar -d "$T/aar-res/$name" 2>/dev/null || true
  if [[ -f $T/aar-res/$name/classes.jar ]]; then
    unzip -o -q "$T/aar-res/$name/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  unzip -o -q "$aar" 'res/*' AndroidManifest.xml -d "$T/aar-res/$name" 2>/dev/null || true
  pkg=$(grep -o 'package="[^"]*"' "$T/aar-res/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
  # The support library (used by the older version's classes) clashes with androidx res: its R classes
  # come from the androidx res through --extra-packages, its own res is left out.
  if [[ $name == com.android.support.* ]]; then continue; fi
  if [[ -d $T/aar-res/$name/res ]] && [[ -n $(ls -A "$T/aar-res/$name/res") ]]; then
    # aapt v1 does not know the aapt2-only <id name="x"/> values tag.
    find "$T/aar-res/$name/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    resdirs+=(-S "$T/aar-res/$name/res")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.jallalia.app.android$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$GEN" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -F "$T/resources.ap_"
