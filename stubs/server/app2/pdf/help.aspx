<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>帮助</title></head>
<body><h1>帮助</h1>
<p>打印机连接失败时，请确认蓝牙已打开、打印机已开机。</p>
</body></html>
