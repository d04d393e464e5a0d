#!/usr/bin/env bash
# Installs and starts what the tests need where it is missing (Debian packages, MariaDB with
# user dbuser and database plod), then builds sloc and runs all tests under Xvfb.
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
for lPackage in mariadb-server xvfb xauth libgl1-mesa-dri socat; do
  dpkg -s "$lPackage" >/dev/null 2>&1 || need+=("$lPackage")
done
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start
mysql -uroot -e "CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY '';
  GRANT ALL PRIVILEGES ON plod.* TO 'dbuser'@'localhost'; CREATE DATABASE IF NOT EXISTS plod;"
xvfb-run -a mvn -B test
