/*
 * Groups the indicators of one program into a cadastre entry that carries its own operation and an
 * id built from the program number.
 */
package syriria.ppl.xml.cadastroplanejamento;

import java.util.ArrayList;
import java.util.List;
import syriria.CadastroSyriria;
import syriria.ppl.xml.Operacao;

/**
 * Indicators of a program sent as a cadastre entry.
 */
public class CadastroIndicadores_ implements CadastroSyriria {

    private String NumeroPrograma;
    private List<Indicador_> Indicador = new ArrayList<Indicador_>();
    private Operacao Operacao;

    @Override
    public String getId() {
        // The "IND" prefix keeps this id apart from Programa_'s: program "0010" gives "IND0010"
        // here and "0010" there. Before setNumeroPrograma it gives "INDnull".
        return "IND" + NumeroPrograma;
    }

    @Override
    public Operacao getOperacao() {
        return Operacao;
    }

    @Override
    public void setOperacao(Operacao Operacao) {
        this.Operacao = Operacao;
    }

    public void setNumeroPrograma(String NumeroPrograma) {
        this.NumeroPrograma = NumeroPrograma;
    }

    public List<Indicador_> getIndicador() {
        return Indicador;
    }
}
