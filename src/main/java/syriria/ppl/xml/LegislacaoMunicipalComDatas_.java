/*
 * Adds two public date fields, held as text, to the base law.
 */
package syriria.ppl.xml;

/**
 * Municipal law with its publication and validity dates (yyyy-MM-dd).
 */
public class LegislacaoMunicipalComDatas_ extends LegislacaoMunicipal_ {

    public String DataPublicacao;
    public String DataVigencia;
}
