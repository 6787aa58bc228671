package contabil.consolidacao.xml;

/** A FichaDespesa do arquivo de consolidação é a mesma ficha da abertura (contabil.abertura.entidades.ficha.FichaDespesa). */
public class FichaDespesa extends contabil.abertura.entidades.ficha.FichaDespesa {
}
