#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) with the build directory as $1.
#  1. unpacks every target/aars/*.aar (copied there by maven-dependency-plugin) to target/aars/<name>/
#     and unzips its classes.jar (and libs/*.jar) into target/classes, so kotlinc, javac and surefire see them;
#  2. compiles src/main/res plus the res/ of every AAR into one resource table:
#       target/generated-sources/r/**/R.java  R for the app's packages and every AAR package with resources
#       target/app-res.apk                    binary resources + manifest + assets, loaded by Robolectric
set -euo pipefail
target=${1:-target}
classes="$target/classes"
mkdir -p "$classes" "$target/generated-sources/r"
rm -rf "$target/assets"; mkdir -p "$target/assets"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$target/assets/"; fi

res=(-S src/main/res)
pkgs=(com.example.main com.example.login com.example.common)
for aar in "$target"/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
    # aapt2-era AAR values that Debian's aapt (aapt1) rejects, rewritten to their aapt1 spelling:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="f" name="android:x"/>     -> <attr name="android:x"/>   (redeclared framework attr)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done
  if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." "$target/assets/"; fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # android.support.* AARs are there for ARouter's and SmartRefreshLayout's classes only;
  # their resources clash with androidx.core's
  case "$pkg" in android.support.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A "$target/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/app-res.apk"
