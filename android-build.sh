#!/bin/bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
# Needs: apt-get install -y aapt android-framework-res unzip sqlite3
# $1 = framework-res.apk (compile-time Android API for aapt), $2 = java.home (for keytool)
set -euo pipefail
FRAMEWORK=$1 JAVA_HOME=$2
T=target A=target/aar

res=() pkgs=()
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/assets
for f in $A/*.aar; do
  d=${f%.aar}
  rm -rf $d && unzip -q -o $f -d $d
  # an APK carries its libraries' classes: put them beside the app's (test-only AARs beside the tests)
  case $f in */androidx.test.*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $out; done
  [ $out = $T/test-classes ] && continue
  # aapt1 does not know the <id name="x"/> shorthand used by lifecycle/savedstate AARs
  [ -f $d/res/values/values.xml ] && sed -i 's/<id name=/<item type="id" name=/g' $d/res/values/values.xml
  # every AAR's res/ is an overlay; every AAR with resources gets its own R class
  [ -d $d/res ] && res+=(-S $d/res)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  # the first commit ships androidx.recyclerview.R and androidx.lifecycle.runtime.R itself: those stay the one copy
  case $pkg in androidx.recyclerview|androidx.lifecycle.runtime) continue;; esac
  [ -s $d/R.txt ] && pkgs+=($pkg)
done

# assets = src/main/assets + md.db built from src/main/sql/md.sql
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
rm -f $T/assets/md.db && sqlite3 $T/assets/md.db < src/main/sql/md.sql
# com.pchmn.materialchips: a library that can't be had; the code takes ic_cancel_white_24dp from its R (the app's own placeholder)
pkgs+=(com.pchmn.materialchips)
aapt package -f -m --auto-add-overlay --extra-packages $(IFS=:; echo "${pkgs[*]}") \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $T/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_

# TLS certificate of the stand-in back office for every host in the hosts file (server key + client trust store in one PKCS12 file)
san=$(awk '{printf "%sdns:%s", (NR>1 ? "," : ""), $2}' src/test/resources/hosts)
[ -f $T/test-tls.p12 ] || "$JAVA_HOME/bin/keytool" -genkeypair -keystore $T/test-tls.p12 -storepass changeit \
  -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.lender.example -ext SAN=$san
