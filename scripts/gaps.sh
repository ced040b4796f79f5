#!/bin/sh
# Compiles every file (the "all" profile: no excludes) and lists what is still missing:
# target/gaps/errors.txt holds each javac error once (its symbol and location on the same line),
# target/gaps/by-file.txt the count per file.
mkdir -p target/gaps
mvn -B -ntp -Pall compile > target/gaps/build.log 2>&1
awk -v base="$(pwd)/" '
  /^\[ERROR\] \/.*\.java:\[/ { if (e != "") print e; e = substr($0, 9); sub(base, "", e); next }
  /^  (symbol|location|required|found|reason):/ && e != "" { sub(/^ +/, " "); e = e " |" $0; next }
  /BUILD FAILURE/ { exit }
  { if (e != "") print e; e = "" }
  END { if (e != "") print e }' target/gaps/build.log | sort -u > target/gaps/errors.txt
sed 's/:\[.*//' target/gaps/errors.txt | sort | uniq -c | sort -rn > target/gaps/by-file.txt
echo "$(wc -l < target/gaps/errors.txt) errors in $(wc -l < target/gaps/by-file.txt) files: target/gaps/errors.txt, target/gaps/by-file.txt"
