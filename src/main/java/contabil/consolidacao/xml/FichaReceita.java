package contabil.consolidacao.xml;

/** A FichaReceita do arquivo de consolidação é a mesma ficha da abertura (contabil.abertura.entidades.ficha.FichaReceita). */
public class FichaReceita extends contabil.abertura.entidades.ficha.FichaReceita {
}
