package contabil.abertura.entidades.ficha;

/** O Projeto da ficha de despesa: o mesmo registro do arquivo de consolidação (contabil.consolidacao.xml.Projeto). */
public class Projeto extends contabil.consolidacao.xml.Projeto {
}
