#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to target/aars (their classes go to target/classes or
# target/test-classes), patches the syntax Debian's aapt 1 cannot read in their resources, and runs aapt:
# R.java for the app and for every library package, and the resource apk Robolectric loads.
set -e
base=${1:-.}
cd "$base"
t=target
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
unpack() { # $1 = aars dir, $2 = classes dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$t/aar/$n
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$a")
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
        find "$d/res" -name '*.xml' ! -path '*values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    fi
    (cd "$2" && for j in "$OLDPWD/$d/classes.jar" "$OLDPWD/$d"/libs/*.jar; do [ -f "$j" ] && jar xf "$j"; done; rm -rf META-INF/*.SF META-INF/*.RSA META-INF/*.DSA) || true
  done
}
unpack $t/aars/main $t/classes
unpack $t/aars/test $t/test-classes
res=(-S src/main/res); pk=()
for d in $t/aar/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pk[@]}" com.tradplus.ads.open | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" "${assets[@]}" -F $t/app-resources.ap_
