/*
 * Scanner of the constraint language. JFlex turns this file into yacs.parser.Yylex at build time;
 * the token numbers are those of yacs.parser.sym.
 */
package yacs.parser;

import java_cup.runtime.Symbol;

%%

%class Yylex
%public
%cup
%unicode
%line
%column
%yylexthrow Exception

%{
  private Symbol symbol(int type) {
    return new Symbol(type, yyline, yycolumn);
  }

  private Symbol symbol(int type, Object value) {
    return new Symbol(type, yyline, yycolumn, value);
  }
%}

Digit    = [0-9]
Number   = {Digit}+
Float    = {Digit}+ "." {Digit}+
Name     = [a-zA-Z] [a-zA-Z0-9_]*
Blank    = [ \t\r\n\f]+

%%

";"        { return symbol(sym.SEMI); }
"("        { return symbol(sym.LPAREN); }
")"        { return symbol(sym.RPAREN); }
","        { return symbol(sym.COMMA); }
"["        { return symbol(sym.LBRACKET); }
"]"        { return symbol(sym.RBRACKET); }
"+"        { return symbol(sym.PLUS); }
"-"        { return symbol(sym.MINUS); }
"*"        { return symbol(sym.TIMES); }
"/"        { return symbol(sym.DIVIDE); }
"="        { return symbol(sym.EQUAL); }
"!="       { return symbol(sym.NOT_EQUAL); }
">"        { return symbol(sym.GREATER); }
"<"        { return symbol(sym.LOWER); }
">="       { return symbol(sym.GREATER_EQUAL); }
"<="       { return symbol(sym.LOWER_EQUAL); }
{Number}   { return symbol(sym.NUMBER, Integer.valueOf(yytext())); }
{Float}    { return symbol(sym.FLOAT, Double.valueOf(yytext())); }
{Name}     { return symbol(sym.VARIABLE, yytext()); }
{Blank}    { /* white space is skipped */ }
[^]        { throw new Exception("Illegal character '" + yytext() + "' at line " + (yyline + 1) + ", column " + (yycolumn + 1)); }
