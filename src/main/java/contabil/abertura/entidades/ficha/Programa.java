package contabil.abertura.entidades.ficha;

/** O Programa da ficha de despesa: o mesmo registro do arquivo de consolidação (contabil.consolidacao.xml.Programa). */
public class Programa extends contabil.consolidacao.xml.Programa {
}
