#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R (app and libraries) with Debian's aapt.
# Run by Maven in generate-sources, from the project root.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# AAR classes.jar -> target/classes (main) and target/test-classes (test only); the stamp lives
# beside the classes it stands for.
unpack() {
  local dir=$1 dest=$2
  mkdir -p "$dest/.aar"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    local name stamp
    name=$(basename "$aar" .aar)
    stamp="$dest/.aar/$name"
    [ -f "$stamp" ] && continue
    if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
      unzip -p "$aar" classes.jar > "$T/classes-tmp.jar"
      unzip -oq "$T/classes-tmp.jar" -x 'META-INF/MANIFEST.MF' -d "$dest" 2>/dev/null || [ $? -eq 11 ]
      rm -f "$T/classes-tmp.jar"
    fi
    touch "$stamp"
  done
}
unpack "$T/aar/main" "$T/classes"
for aar in "$T"/aar/test/*.aar; do
  [ -e "$T/aar/main/$(basename "$aar")" ] && rm -f "$aar"
done
unpack "$T/aar/test" "$T/test-classes"

# Library resources, patched for aapt v1.
RES="$T/aar-res"
rm -rf "$RES"; mkdir -p "$RES"
args=() packages=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$RES/$name"
  mkdir -p "$out"
  unzip -oq "$aar" 'res/*' R.txt AndroidManifest.xml -d "$out" 2>/dev/null || true
  if [ -s "$out/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$out/res" ]; then
    find "$out/res" -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    args+=(-S "$out/res")
  fi
done

mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
# Debian's framework-res predates foregroundServiceType="specialUse": aapt gets the manifest without it.
sed 's/ android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > "$T/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$T/AndroidManifest.xml" -S src/main/res "${args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app-resources.ap_"
