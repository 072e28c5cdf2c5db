#!/usr/bin/env bash
# Android build step that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin
# copied to target/aars (and target/test-aars), puts their classes on the class path, and links
# src/main/res with the AARs' res through Debian's aapt v1, writing the R classes and target/resources.ap_.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

unpack() { # aar, classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

res_args=() packages=()
for a in "$T"/aars/*.aar; do
  unpack "$a" "$T/classes"
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt v1 does not know three aapt2-era forms
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
  find "$d/res" -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ "$pkg" = androidx.cardview ] || packages+=("$pkg")
done
for a in "$T"/test-aars/*.aar; do
  [ -f "$a" ] && unpack "$a" "$T/test-classes"
done

# aapt v1 has no navigation resource type: the graphs are linked as xml resources, and
# R.navigation then names those same ids.
rm -rf "$T/res" && cp -r src/main/res "$T/res"
if [ -d "$T/res/navigation" ]; then
  mkdir -p "$T/res/xml" && mv "$T/res/navigation"/* "$T/res/xml/" && rmdir "$T/res/navigation"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$T/res" "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

R="$T/generated-sources/r/co/selnotix/connect/R.java"
nav=$(sed -n '/public static final class xml {/,/}/p' "$R" | sed 's/class xml/class navigation/')
[ -z "$nav" ] || { sed -i '$d' "$R"; printf '%s\n}\n' "$nav" >> "$R"; }
