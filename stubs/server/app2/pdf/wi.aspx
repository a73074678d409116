<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>新手指引</title></head>
<body><h1>新手指引</h1>
<ol><li>在“我的”中登录。</li><li>连接蓝牙打印机。</li><li>新建标签或选择云模板，编辑后打印。</li></ol>
</body></html>
