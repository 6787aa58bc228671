/*
 * Cadastre entry of one program, identified by its program number. It holds texts, type and
 * classification codes, the indicator list, the ODS list and the operation that the entry carries.
 * Indicators are added to the list returned by getIndicador, which exists from construction. The
 * ODS list is handed in whole through setOds.
 */
package syriria.ppl.xml.cadastroplanejamento;

import java.util.ArrayList;
import java.util.List;
import syriria.CadastroSyriria;
import syriria.ppl.xml.Operacao;

/**
 * Cadastre of a program of the PPA.
 */
public class Programa_ implements CadastroSyriria {

    private String NumeroPrograma;
    private String NomePrograma;
    private int TipoPrograma;
    private String ObjetivoPrograma;
    private String JustificativaPrograma;
    private int ClassificacaoPrograma;
    private List<Indicador_> Indicador = new ArrayList<Indicador_>();
    private String NaoAtreladoODS;
    /**
     * Null until setOds is called. NaoAtreladoODS is set on its own, and nothing in this class
     * ties the two values together.
     */
    private List<ODS> ods;
    private Operacao Operacao;

    public void setOds(List<ODS> ods) {
        this.ods = ods;
    }

    @Override
    public String getId() {
        // Null until setNumeroPrograma is called. CadastroIndicadores_ for the same program uses
        // this number behind an "IND" prefix, so the two entries keep different ids.
        return NumeroPrograma;
    }

    @Override
    public Operacao getOperacao() {
        return Operacao;
    }

    @Override
    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }

    public String getNumeroPrograma() {
        return NumeroPrograma;
    }

    public void setNumeroPrograma(String NumeroPrograma) {
        this.NumeroPrograma = NumeroPrograma;
    }

    public String getNomePrograma() {
        return NomePrograma;
    }

    public void setNomePrograma(String NomePrograma) {
        this.NomePrograma = NomePrograma;
    }

    public void setTipoPrograma(int TipoPrograma) {
        this.TipoPrograma = TipoPrograma;
    }

    public void setObjetivoPrograma(String ObjetivoPrograma) {
        this.ObjetivoPrograma = ObjetivoPrograma;
    }

    public String getJustificativaPrograma() {
        return JustificativaPrograma;
    }

    public void setJustificativaPrograma(String JustificativaPrograma) {
        this.JustificativaPrograma = JustificativaPrograma;
    }

    public void setClassificacaoPrograma(int ClassificacaoPrograma) {
        this.ClassificacaoPrograma = ClassificacaoPrograma;
    }

    public List<Indicador_> getIndicador() {
        return Indicador;
    }

    public void setNaoAtreladoODS(String NaoAtreladoODS) {
        this.NaoAtreladoODS = NaoAtreladoODS;
    }
}
