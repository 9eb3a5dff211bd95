#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that maven-dependency-plugin copied to target/aar,
# puts its classes in target/classes, and links the app's resources with theirs through Debian's
# aapt into target/resources.ap_, writing R.java for the app and for every AAR's package.
set -euo pipefail
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" target/classes
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    # aapt 1 knows no <id name="…"/> in values
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$extra"
